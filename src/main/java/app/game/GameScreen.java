/*
 * Builds and runs the play screen of a tile board game on top of scene2d: buildUi lays out a
 * background layer with a random picture, a scaled board group, the top HUD and three dialogs, and
 * onShow then calls startGame. startGame creates or clears the Board, starts a level, refreshes
 * the level and score labels and starts the time bar, whose empty callback moves game.state from
 * isPlay to isOver and opens the game-over dialog. HUD buttons spend part of the time bar on a
 * shuffle or a hint, and the settings button fans out a hidden panel of four more buttons.
 * game.state is shared by the timer, the dialogs and the button handlers, and startGame relies on
 * buildHud having created the labels, because updateLabels uses them without a null check.
 */
package app.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;

import app.game2.AssetLoader;
import app.game2.BaseGame;
import app.game2.BaseScreen;
import app.game2.CenteredButton;
import app.game2.CenteredImage;
import app.game2.FillBar;
import app.game2.GameState;
import app.game2.ScreenId;

public class GameScreen extends BaseScreen {
    /**
     * Reset to 8 by 12 in buildUi; these sizes are read when the Board is first created in
     * startGame.
     */
    int rows = 8;
    int columns = 12;
    /**
     * Created on the first startGame and reused after that; later starts only clear its tiles.
     */
    public Board board;
    FillBar timeBar;
    Group backgroundLayer;
    Texture background;
    Texture dimTexture;
    /**
     * Pool of background picture numbers drawn without repeats; loadRandomImage refills it with 1
     * to 7 once it is empty.
     */
    Array<Integer> imageIds;
    public Group boardGroup;
    CenteredImage backgroundImage;
    /**
     * With 12 columns and 8 rows of 93-pixel cells, the unscaled board group is 1116 by 744.
     */
    int tileWidth = 93;
    int tileHeight = 93;
    Group topBar;
    Label levelLabel;
    Label scoreLabel;
    Label levelValue;
    Label scoreValue;
    CenteredButton searchButton;
    CenteredButton settingButton;
    CenteredButton refreshButton;
    CenteredButton musicButton;
    CenteredButton bgRefreshButton;
    CenteredButton pauseButton;
    CenteredButton soundButton;
    WinDialog winDialog;
    GameOverDialog gameOverDialog;
    PauseDialog pauseDialog;
    public GameScreen(BaseGame game) {
        super(game);
        screenId = ScreenId.Play;
    }



    /**
     * Frees only the two textures this screen creates itself; atlas regions and fonts come from
     * game.assets and are not disposed here. Setting the fields to null lets the null check in
     * loadRandomImage skip a second dispose.
     */
    @Override
    public void onRelease() {
        if (background != null) {
            background.dispose();
            background=null;
        }
        if (dimTexture != null) {
            dimTexture.dispose();
            dimTexture = null;
        }

    }

    public void updateLabels(int score, int level) {
        levelValue.setText(String.valueOf(level));
        scoreValue.setText(String.valueOf(score));
    }

    public void showMessage(String msg) {
        // Shown over the board for a moment, then it fades out and removes itself.
        Label message = new Label(msg, new Label.LabelStyle(game.assets.loadFont(AssetLoader.fontSmall), Color.WHITE));
        // A Label is sized to its text when it is built, so these widths centre the message on the
        // screen.
        message.setPosition(game.screenWidth / 2f - message.getWidth() / 2f, game.screenHeight / 2f - message.getHeight() / 2f);
        // One second fully visible, half a second fading, and then the label removes itself, so
        // repeated messages do not pile up in root.
        message.addAction(Actions.sequence(Actions.delay(1f), Actions.fadeOut(0.5f), Actions.removeActor()));
        root.addActor(message);
    }

    @Override
    public void onShow() {
        startGame();
    }

    /**
     * Opens or folds the panel of pause, sound, music and background buttons that hangs below the
     * settings button.
     */
    public void setPanelVisible(Boolean visible) {
        // Syncs the toggle state, so a call that did not come from the settings button, such as
        // the pause button's, also unchecks it.
        if(settingButton != null){
            settingButton.setChecked(visible);
        }
        if(visible){
            // Running actions are cleared first so a fold still in progress cannot keep moving a
            // button while it opens.
            pauseButton.clearActions();
            bgRefreshButton.clearActions();
            soundButton.clearActions();
            musicButton.clearActions();
            // Buttons fan downward from the settings button's bottom edge in steps of 76: pause at
            // 76, sound at 152, music at 228, background at 304.
            pauseButton.addAction(Actions.parallel(Actions.fadeIn(0.5f), Actions.moveTo(settingButton.getCenterX() - pauseButton.getWidth()/2,settingButton.getY() - 76f, 0.5f)));
            bgRefreshButton.addAction(Actions.parallel(Actions.fadeIn(0.5f), Actions.moveTo(settingButton.getCenterX() - bgRefreshButton.getWidth()/2,settingButton.getY() - 304f, 0.5f)));
            soundButton.addAction(Actions.parallel(Actions.fadeIn(0.5f), Actions.moveTo(settingButton.getCenterX() - soundButton.getWidth()/2,settingButton.getY() - 152f, 0.5f)));
            musicButton.addAction(Actions.parallel(Actions.fadeIn(0.5f), Actions.moveTo(settingButton.getCenterX() - musicButton.getWidth()/2,settingButton.getY() - 228f, 0.5f)));
            pauseButton.setTouchable(Touchable.enabled);
            soundButton.setTouchable(Touchable.enabled);
            musicButton.setTouchable(Touchable.enabled);
            bgRefreshButton.setTouchable(Touchable.enabled);
        }else{
            pauseButton.clearActions();
            bgRefreshButton.clearActions();
            soundButton.clearActions();
            musicButton.clearActions();
            // Folding slides every button back to the settings button's centre while fading it
            // out.
            pauseButton.addAction(Actions.parallel(Actions.fadeOut(0.5f), Actions.moveTo(settingButton.getCenterX() - pauseButton.getWidth()/2,settingButton.getCenterY() - pauseButton.getHeight()/2, 0.5f)));
            bgRefreshButton.addAction(Actions.parallel(Actions.fadeOut(0.5f), Actions.moveTo(settingButton.getCenterX() - pauseButton.getWidth()/2,settingButton.getCenterY() - pauseButton.getHeight()/2, 0.5f)));
            soundButton.addAction(Actions.parallel(Actions.fadeOut(0.5f), Actions.moveTo(settingButton.getCenterX() - pauseButton.getWidth()/2,settingButton.getCenterY() -  pauseButton.getHeight()/2, 0.5f)));
            musicButton.addAction(Actions.parallel(Actions.fadeOut(0.5f), Actions.moveTo(settingButton.getCenterX() - pauseButton.getWidth()/2,settingButton.getCenterY() - pauseButton.getHeight()/2, 0.5f)));
            // Hidden buttons are made untouchable so that, at zero alpha, they cannot catch clicks
            // meant for the settings button.
            pauseButton.setTouchable(Touchable.disabled);
            soundButton.setTouchable(Touchable.disabled);
            musicButton.setTouchable(Touchable.disabled);
            bgRefreshButton.setTouchable(Touchable.disabled);
        }
    }



    @Override
    public void buildUi() {
        // 1x1 semi-transparent black texture
        Pixmap pm = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
        // Alpha 0.70 gives a 70 percent black dimming texture, disposed in onRelease.
        pm.setColor(0f, 0f, 0f, 0.70f);
        pm.drawPixel(0, 0);
        dimTexture = new Texture(pm);
        pm.dispose();

        backgroundLayer = new Group();
        // Transform is enabled so the background layer can be scaled or rotated about the screen
        // centre set as its origin.
        backgroundLayer.setTransform(true);
        backgroundLayer.setBounds(0, 0, game.screenWidth, game.screenHeight);
        backgroundLayer.setOrigin(backgroundLayer.getWidth() / 2f, backgroundLayer.getHeight() / 2f);
        // Added before the board and the top bar so that the background draws beneath them.
        root.addActor(backgroundLayer);
        // Must run after backgroundLayer exists, because the first call adds the background image
        // to it; pauseDialog is still null at this point on the first build, so its backdrop is
        // not touched here.
        loadRandomImage();
        rows = 8;
        columns = 12;
        tileWidth = 93;
        tileHeight = 93;
        if (boardGroup == null) {
            boardGroup = new Group();
            boardGroup.setSize(tileWidth * columns, tileHeight * rows);
            boardGroup.setOrigin(boardGroup.getWidth() / 2f, boardGroup.getHeight() / 2f);
            // The vertical centre is set at (screenHeight - 58) / 2, which is 29 pixels below the
            // screen centre, leaving room for the top bar.
            boardGroup.setPosition(
               game.screenWidth/2f - boardGroup.getWidth() / 2f,
                (game.screenHeight - 58f)/ 2f  - boardGroup.getHeight() / 2f
            );
            boardGroup.setTransform(true);
            // Scaling happens about the centre origin set above, so the board stays centred at any
            // game.scale.
            boardGroup.setScale(game.scale);
            if (root != null) root.addActor(boardGroup);
        }
        buildHud();
        gameOverDialog = new GameOverDialog(this);
        winDialog = new WinDialog(this);
        pauseDialog = new PauseDialog(this);

    }

    /**
     * Only a game in isPlay or isPause can toggle; in any other state it returns before the touch
     * sound plays.
     */
    public void togglePause() {
        if (game.state == GameState.isPlay ) {
            if (pauseDialog != null) pauseDialog.show();
        } else if (game.state == GameState.isPause) {
            if (pauseDialog != null) pauseDialog.hide();
        } else {
            return;
        }
        game.soundPlayer.playTouch();
    }



    public void showWinDialog() {
        if (winDialog != null) winDialog.show();
    }

    public void startGame() {
        // A reused board keeps the cell size it was given when it was created; only its tiles are
        // cleared.
        if (board != null)
            board.removeAllTiles();
        if(board == null){
            board = new Board(this, rows, columns);
            board.cellWidth= tileWidth;
            board.cellHeight= tileHeight;
        }


       // The level is started before the labels and timer read the score, the level and the
       // maximum time from the board.
       board.startLevel();
        updateLabels(board.getScore(), board.getLevel());
        game.state = GameState.isPlay;
        if (timeBar != null) {
            timeBar.startFill(board.getMaxTime());
            // Each start installs a new listener, which replaces the one from the previous level.
            timeBar.setListener(new FillBar.ProgressListener() {
                @Override
                public void onStart() {
                }

                @Override
                public void onEmpty() {
                    // The state check lets only a running game end on timeout and sets isOver
                    // first, so the dialog and sound fire once.
                    if (game.state == GameState.isPlay) {
                        game.state = GameState.isOver;
                        showGameOver();
                        game.soundPlayer.playGameOver();
                    }
                }

                @Override
                public void onFull() {
                }
            });
        }

    }
    /**
     * Picks a background picture from the pool at random, loads it and points the background and
     * pause backdrop at it.
     */
    public void loadRandomImage() {

        if (imageIds == null || imageIds.size == 0) {
            imageIds = new Array<>();
            imageIds.add(1);
            imageIds.add(2);
            imageIds.add(3);
            imageIds.add(4);
            imageIds.add(5);
            imageIds.add(6);
            imageIds.add(7);


        }
        // The previous background is disposed before a new one is created; the background image and
        // pause backdrop are then re-pointed to the new texture, so neither keeps drawing the
        // disposed one.
        if (background != null) {
            background.dispose();
            background = null;
        }
        // MathUtils.random(int) includes both ends, so with 7 ids left the index is 0 to 6, and
        // after one pick the next draw is 0 to 5.
        int index = MathUtils.random(imageIds.size - 1);

        // For example, an id of 3 loads images/a3.jpg from the internal files.
        background = new Texture(Gdx.files.internal("images/a" + String.valueOf(imageIds.get(index))
            + ".jpg")
        );
        // Linear filtering smooths the picture as it is stretched to the full screen size.
        background.setFilter(
            Texture.TextureFilter.Linear,
            Texture.TextureFilter.Linear
        );
        // Removing the chosen id means seven calls in a row show seven different pictures before
        // the pool refills.
        imageIds.removeIndex(index);


           // The first call, from buildUi, creates the full-screen image in the background layer;
           // later calls only swap its drawable.
           if (backgroundImage != null) {
            backgroundImage.setDrawable(new TextureRegionDrawable(
                new TextureRegion(background)));
        } else {
            backgroundImage = new CenteredImage(background);
            backgroundImage.setBounds(0, 0, game.screenWidth, game.screenHeight);
            backgroundLayer.addActor(backgroundImage);
        }
        // The pause backdrop is re-pointed too, so it does not keep a region of the texture that
        // was just disposed.
        if(pauseDialog != null){
            if(pauseDialog.backdrop != null){
                pauseDialog.backdrop.setDrawable( new TextureRegionDrawable(
                    new TextureRegion(background)));
            }
        }

    }

    public void showGameOver() {

        if (gameOverDialog != null) {
            gameOverDialog.show();
        }



    }
    /**
     * Builds the 73-pixel top bar, holding the timer, the level and score labels, the three
     * visible buttons and the folded settings panel.
     */
    public void buildHud() {
        // Top bar
        topBar = new Group();
        topBar.setSize(game.screenWidth, 73);

        topBar.setPosition(0,game.screenHeight - topBar.getHeight());
        topBar.setTransform(true);

        root.addActor(topBar);

        // Children of scaler use a fixed 1280-wide layout, so the x positions below, such as 63,
        // 697 and 1209, are in those units, and game.scale resizes the whole row about its centre.
        Group scaler = new Group();
        scaler.setSize(1280, 73);
        scaler.setTransform(true);
        scaler.setOrigin(scaler.getWidth()/2 , scaler.getHeight()/2);
        scaler.setScale(game.scale);
        topBar.addActor(scaler);
        //FILL BAR
        CenteredImage clockImage = new CenteredImage(game.assets.getGamePartsAtlas().findRegion("clock"));
        clockImage.setCenter(63 , scaler.getHeight()/2 +5);
        scaler.addActor(clockImage);
        timeBar = new FillBar(
            game.assets.getGamePartsAtlas().findRegion("pb1"),
            game.assets.getGamePartsAtlas().findRegion("pb2"),
            381,
            scaler.getHeight()/2
        );
        scaler.addActor(timeBar);

        //LABEL
        Label.LabelStyle lstyle = new Label.LabelStyle(game.assets.loadFont(AssetLoader.fontSmall), Color.WHITE);
        levelLabel  = new Label("Level: ", lstyle);
        scoreLabel  = new Label("Score: ", lstyle);
        levelLabel.setPosition(697, scaler.getHeight()/2 - levelLabel.getHeight()/2 +2);
        scoreLabel.setPosition(842, scaler.getHeight()/2 - scoreLabel.getHeight()/2+2);
        scaler.addActor(levelLabel);
        scaler.addActor(scoreLabel);
        levelValue = new Label(" ", lstyle);
        scoreValue = new Label(" ", lstyle);
        // Both values are drawn in yellow against the white captions.
        levelValue.setColor(0.9882353f, 1f, 0f, 1f);
        scoreValue.setColor(0.9882353f, 1f, 0f, 1f);
        // Each value label starts just after the right edge of its caption, so the numbers follow
        // the text; the initial " " keeps them in place until updateLabels fills them.
        levelValue.setPosition(levelLabel.getX()+ levelLabel.getWidth(), levelLabel.getY());
        scoreValue.setPosition(scoreLabel.getX()+ scoreLabel.getWidth(), scoreLabel.getY());
        scaler.addActor(levelValue);
        scaler.addActor(scoreValue);

        //BUTTON
        searchButton = new CenteredButton(
             game.assets.getGamePartsAtlas().findRegion("bsearchtouch"),
              game.assets.getGamePartsAtlas().findRegion("bsearch"));

        refreshButton = new CenteredButton(
            game.assets.getGamePartsAtlas().findRegion("brefreshtouch"),
            game.assets.getGamePartsAtlas().findRegion("brefresh"));
        settingButton = new CenteredButton(
            game.assets.getGamePartsAtlas().findRegion("bsettingtouch"),
            game.assets.getGamePartsAtlas().findRegion("bsetting"),
            game.assets.getGamePartsAtlas().findRegion("bsetting"));
        searchButton.setCenter(1084, scaler.getHeight()/2);
        refreshButton.setCenter(1146, scaler.getHeight()/2);
        settingButton.setCenter(1209 , scaler.getHeight()/2);
        searchButton.centerOrigin();
        refreshButton.centerOrigin();
        settingButton.centerOrigin();

        // Opens or folds the panel to match the button's checked state after the click.
        settingButton.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                setPanelVisible(settingButton.isChecked());
                game.soundPlayer.playTouch();
            }
        });
        refreshButton.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                if(board == null){
                    return;
                }
                if (game.state != GameState.isPlay) return;
                // shuffling costs 10% of the maximum time
                if(timeBar.getValue() > timeBar.getMaxValue() * 10/100) {
                    board.shuffle();
                    timeBar.setValue(timeBar.getValue()-timeBar.getMaxValue() * 10/100);
                    updateLabels(board.getScore(), board.getLevel());
                }else{
                    showMessage("Low time. Can't swap!");
                }
            }
        });
        searchButton.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                if(board == null){
                    return;
                }
                if (game.state != GameState.isPlay) return;
                if(timeBar != null){
                    // a hint costs 5% of the maximum time
                    if(timeBar.getValue() > timeBar.getMaxValue() * 5/100) {
                        board.showHint();
                        timeBar.setValue(timeBar.getValue()-timeBar.getMaxValue() * 5/100);
                        updateLabels(board.getScore(), board.getLevel());
                    }else{
                        showMessage("Low time. Can't search!");
                    }
                }




            }
        });

        pauseButton = new CenteredButton(
            game.assets.getGamePartsAtlas().findRegion("bpause"),
            game.assets.getGamePartsAtlas().findRegion("bpausetouch"));
        bgRefreshButton= new CenteredButton(
            game.assets.getGamePartsAtlas().findRegion("bgrefresh"),
            game.assets.getGamePartsAtlas().findRegion("bgrefreshtouch"));
        soundButton= new CenteredButton(
            game.assets.getGamePartsAtlas().findRegion("bsound"),
            game.assets.getGamePartsAtlas().findRegion("bsoundoff"),
            game.assets.getGamePartsAtlas().findRegion("bsoundoff")
            );
        musicButton= new CenteredButton(
            game.assets.getGamePartsAtlas().findRegion("bmusic"),
            game.assets.getGamePartsAtlas().findRegion("bmusicoff"),
            game.assets.getGamePartsAtlas().findRegion("bmusicoff")
        );
        // Panel buttons start stacked on the settings button's centre and fully transparent, which
        // is the same folded position setPanelVisible(false) returns them to.
        pauseButton.setCenter(settingButton.getCenterX(), settingButton.getCenterY());
        bgRefreshButton.setCenter(settingButton.getCenterX(), settingButton.getCenterY());
        soundButton.setCenter(settingButton.getCenterX(), settingButton.getCenterY());
        musicButton.setCenter(settingButton.getCenterX(), settingButton.getCenterY());
        pauseButton.centerOrigin();
        bgRefreshButton.centerOrigin();
        soundButton.centerOrigin();
        musicButton.centerOrigin();
        pauseButton.setColor(1,1,1,0f);
        bgRefreshButton.setColor(1,1,1,0f);
        soundButton.setColor(1,1,1,0f);
        musicButton.setColor(1,1,1,0f);
        // A checked sound or music button means that sound is off, so it starts as the inverse of
        // the saved setting.
        soundButton.setChecked(!game.settings.isSoundOn());
        musicButton.setChecked(!game.settings.isMusicOn());
        soundButton.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // The saved setting is the inverse of the button's checked state after the click.
                game.settings.setSoundOn(!soundButton.isChecked());
                game.soundPlayer.playTouch();
            }
        });

        musicButton.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                game.settings.setMusicOn(!musicButton.isChecked());
                // Music starts or pauses at once, following the new setting.
                if (game.settings.isMusicOn()) {
                    game.soundPlayer.playMusic();
                } else {
                    game.soundPlayer.pauseMusic();
                }
            }
        });
        bgRefreshButton.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                 // Swaps the background to the next unused picture in the pool.
                 loadRandomImage();
            }

        });
        pauseButton.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if(pauseDialog != null){
                    pauseDialog.show();
                }
                // Folding the panel here also unchecks the settings button through
                // setPanelVisible.
                setPanelVisible(false);
                game.soundPlayer.playTouch();

            }

        });
        // The panel starts folded, so its buttons must not take clicks until
        // setPanelVisible(true).
        pauseButton.setTouchable(Touchable.disabled);
        soundButton.setTouchable(Touchable.disabled);
        musicButton.setTouchable(Touchable.disabled);
        bgRefreshButton.setTouchable(Touchable.disabled);


        // The panel buttons are added before the settings button, so in the folded state the
        // settings button draws over them and receives the touch.
        scaler.addActor(pauseButton);
        scaler.addActor(bgRefreshButton);
        scaler.addActor(soundButton);
        scaler.addActor(musicButton);
        scaler.addActor(settingButton);
        scaler.addActor(refreshButton);
        scaler.addActor(searchButton);





    }


}
