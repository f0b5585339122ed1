/*
 * Drives the menu screen through two loading phases and then builds its buttons. buildUi sets up
 * the background, a stretched white pixel used as a progress bar, and an AssetManager with the
 * title image queued. render does nothing until onShow has set shown. It then polls that manager
 * until it finishes and adds the title, and only after that polls the game's shared assets until
 * they finish and calls buildMenu. The progress bar follows whichever phase is running, and
 * onRelease disposes the textures and the local manager.
 */
package app.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import app.game2.BaseGame;
import app.game2.BaseScreen;
import app.game2.CenteredButton;
import app.game2.CenteredImage;
import app.game2.Platform;
import app.game2.ScreenId;
import app.game2.SoundPlayer;

public class MainMenuScreen extends BaseScreen {
    private Texture backgroundTexture;
    private CenteredImage progressBar;
    private Texture whiteTexture;
    private Boolean assetsLoading;
    private Boolean needsInit;
    private Boolean shown;
    private AssetManager assets;
    private CenteredButton playButton;
    private CenteredButton ratingButton;
    private CenteredButton moreAppButton;
    private CenteredButton musicButton;
    private CenteredButton rankingButton;
    private Group rootGroup;
    private Group buttonGroup;

    public MainMenuScreen(BaseGame gameInstance) {
        super(gameInstance);
        // Both loading phases start pending; render clears assetsLoading first and needsInit
        // second, and nothing in this class sets either back to true.
        needsInit = assetsLoading = true;
        shown = false;
        screenId = ScreenId.Menu;
        setRetained(true);
    }

    @Override
    public void onRelease() {
        // Each resource is disposed and then nulled, so a repeated release skips it, and buildUi,
        // which creates the AssetManager only when the field is null, makes a fresh one next time.
        if(backgroundTexture != null) {
            backgroundTexture.dispose();
            backgroundTexture = null;
        }

        if(assets != null) {
            // Disposing the manager also unloads the title texture it loaded, which the title
            // image on screen draws from.
            assets.dispose();
            assets = null;
        }

        if(whiteTexture != null) {
            whiteTexture.dispose();
            whiteTexture = null;
        }
    }

    @Override
    public void onShow() {
        if(playButton != null) {
            // Re-enables the play button that its own click handler disabled, so coming back to
            // this screen makes it tappable again; before buildMenu has run the button is still
            // null.
            playButton.setTouchable(Touchable.enabled);
        }

        // Setting shown is what lets render begin polling the loaders.
        shown = true;

        if(game.onetAds != null) {
            game.onetAds.onMenuShown();
        }
    }

    @Override
    public void buildUi() {
        backgroundTexture = new Texture(Gdx.files.internal("images/menu_bg.jpg"));
        backgroundTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
        CenteredImage background = new CenteredImage(backgroundTexture);
        background.setSize(game.screenWidth, game.screenHeight);
        root.addActor(background);

        // The title is only queued here; it loads step by step through assets.update() in render.
        if(assets == null) {
            assets = new AssetManager();
            assets.load("images/menu_title.png", Texture.class);
        }

        rootGroup = new Group();
        rootGroup.setSize(1280, 720);
        // Centers a 1280 by 720 design area on screen; a 1920 by 1080 screen puts it at (320,
        // 180).
        rootGroup.setPosition(game.screenWidth / 2f - rootGroup.getWidth() / 2, game.screenHeight / 2f - rootGroup.getHeight() / 2);
        rootGroup.setTransform(true);
        rootGroup.setOrigin(rootGroup.getWidth() / 2, rootGroup.getHeight() / 2);
        root.addActor(rootGroup);

        buttonGroup = new Group();
        buttonGroup.setSize(1280, 720);
        buttonGroup.setPosition(game.screenWidth / 2f - buttonGroup.getWidth() / 2, game.screenHeight / 2f - buttonGroup.getHeight() / 2);
        buttonGroup.setTransform(true);
        // With the origin at the group's center, the scale on the next line grows or shrinks the
        // buttons around the screen center rather than the bottom-left corner.
        buttonGroup.setOrigin(buttonGroup.getWidth() / 2, buttonGroup.getHeight() / 2);
        buttonGroup.setScale(game.scale);
        root.addActor(buttonGroup);

        //load white texture
        Pixmap whitePixmap = new Pixmap(1, 1,  Pixmap.Format.RGBA8888);
        whitePixmap.setColor(Color.WHITE);
        whitePixmap.drawPixel(0, 0);
        // The texture is uploaded from the pixmap when it is created, so the pixmap can be
        // disposed right after.
        whiteTexture = new Texture(whitePixmap);
        whitePixmap.dispose();

        // render sets this bar's width to screenWidth times the current loading fraction, and to
        // the full screen width when a phase finishes.
        progressBar = new CenteredImage(whiteTexture);
        progressBar.setHeight(8);
        root.addActor(progressBar);
    }

    /**
     * Called once from render after the shared assets finish loading, since every button region
     * comes from the game.assets parts atlas; it places the buttons in buttonGroup's 1280 by 720
     * coordinates and wires their click handlers.
     */
    public void buildMenu () {
        game.soundPlayer = new SoundPlayer(game);
        // Music starts here only if the saved setting allows it.
        if (game.settings.isMusicOn()) {
            game.soundPlayer.playMusic();
        }

        moreAppButton = new CenteredButton(game.assets.getGamePartsAtlas().findRegion("smenu_b_moreapp_touch"),
                game.assets.getGamePartsAtlas().findRegion("smenu_b_moreapp"));
        ratingButton = new CenteredButton(game.assets.getGamePartsAtlas().findRegion("smenu_b_rating_touch"),
                game.assets.getGamePartsAtlas().findRegion("smenu_b_rating"));
        playButton = new CenteredButton(game.assets.getGamePartsAtlas().findRegion("smenu_b_play"),
                game.assets.getGamePartsAtlas().findRegion("smenu_b_play_touch"));
        rankingButton = new CenteredButton(game.assets.getGamePartsAtlas().findRegion("branking"),
            game.assets.getGamePartsAtlas().findRegion("brankingtouch"));

        playButton.setScale(1f / 2f);
        // Play is centered horizontally at x 640; ranking and the music button sit 100 units below
        // the top edge, 80 units in from opposite sides.
        playButton.setCenter(this.buttonGroup.getWidth()/2, 300);
        moreAppButton.setCenter(352, 300);
        ratingButton.setCenter(898, 314);
        rankingButton.setCenter(80, this.buttonGroup.getHeight() - 100);

        playButton.centerOrigin();
        moreAppButton.centerOrigin();
        ratingButton.centerOrigin();
        rankingButton.centerOrigin();

        this.buttonGroup.addActor(playButton);

        // Only the play and music buttons appear on every platform; the other three are created
        // and wired everywhere but added to the stage only on Android.
        if(game.platform == Platform.ANDROID) {
            this.buttonGroup.addActor(moreAppButton);
            this.buttonGroup.addActor(ratingButton);
            this.buttonGroup.addActor(rankingButton);
        }

        // The play button grows from its starting half scale to 0.9 over 0.5 s, eases to 0.8 over
        // 0.2 s, and then keeps looping between 0.8 and 0.9.
        Action playScaleAction = Actions.sequence(Actions.scaleTo(0.9f, 0.9f, 0.5f),
                Actions.scaleTo(0.8f, 0.8f, 0.2f));

        playButton.addAction(Actions.forever(playScaleAction));

        moreAppButton.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event,  x, y);
                        game.soundPlayer.playTouch();

                        if (game.onetAds != null) {
                            game.onetAds.showMoreApps();
                        }
                }

        });

        rankingButton.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event,  x, y);
                game.soundPlayer.playTouch();

                if (game.onetAds != null) {
                    game.onetAds.showRanking();
                }
            }
        });

        ratingButton.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event,  x, y);
                game.soundPlayer.playTouch();

                if (game.onetAds != null) {
                    game.onetAds.showRating();
                }
            }
        });
        playButton.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event,  x, y);
                // Disabling the tapped button stops a second tap from creating another GameScreen;
                // onShow turns it back on.
                event.getTarget().setTouchable(Touchable.disabled);
                game.soundPlayer.playTouch();
                game.setScreen(new GameScreen(game));

                if (game.onetAds != null) {
                    game.onetAds.onPlayStarted();
                }

            }
        });

        musicButton = new CenteredButton(game.assets.getGamePartsAtlas().findRegion("bmusic"),
                game.assets.getGamePartsAtlas().findRegion("bmusicoff"),
                game.assets.getGamePartsAtlas().findRegion("bmusicoff")
        );
        musicButton.setCenter(buttonGroup.getWidth()-80, buttonGroup.getHeight() - 100);
        musicButton.centerOrigin();
        // A scale of 1 / 0.4 draws the music button at 2.5 times its region size.
        musicButton.setScale(1/0.4f);
        musicButton.addListener(new ClickListener() {

            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event,  x, y);
                // A checked button means music off, so the saved setting is the inverse of the
                // checked state.
                game.settings.setMusicOn(!musicButton.isChecked());
                if (game.settings.isMusicOn()) {
                    game.soundPlayer.playMusic();
                } else {
                    game.soundPlayer.pauseMusic();
                }
            }
        });

        this.buttonGroup.addActor(musicButton);
        // Sets the starting checked state from the saved setting, using the same inverse mapping.
        musicButton.setChecked(!game.settings.isMusicOn());

        if (game.onetAds != null) {
            game.onetAds.onMenuReady();
        }
    }

    public void addTitle() {
        // Called only after the local manager reports loading done, since AssetManager.get fails
        // for an asset that is not yet loaded.
        Texture titleTexture = assets.get("images/menu_title.png", Texture.class);
        titleTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
        CenteredImage title = new CenteredImage(titleTexture);
        // Centered horizontally in the design area, near its top at y 540 of 720.
        title.setCenter(buttonGroup.getWidth()/2, 540);
        this.buttonGroup.addActor(title);
    }

    @Override
    public void render(float dt) {
        super.render(dt);

        // Nothing is loaded until the screen has been shown
        if (!shown) return;

        // Phase one: each frame advances the title load by one update step, and when it reports
        // done the title is added and the bar is filled.
        if (assetsLoading && root != null && assets != null && assets.update()) {
            assetsLoading = false;
            addTitle();
            if(progressBar != null) {
                progressBar.setWidth(game.screenWidth);
            }
        }
        else if (assetsLoading) {
            if(progressBar != null) {
                // Example: a screenWidth of 1280 and a progress of 0.25 give a bar 320 wide.
                progressBar.setWidth(game.screenWidth * assets.getProgress());
            }
        }

        // Phase two is polled only after phase one; when the shared assets finish, every atlas
        // page gets linear filtering so scaled buttons draw smoothly, and clearing needsInit first
        // makes buildMenu run exactly once.
        if (!assetsLoading && needsInit && game.assets != null && game.assets.update()) {
            needsInit = false;
            for (Texture texture: game.assets.getGamePartsAtlas().getTextures()) {
                if (texture != null) {
                    texture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
                }
            }

            buildMenu();
            if(progressBar == null) return;
            progressBar.setWidth(game.screenWidth);
        }
        else if (needsInit) {
            if(progressBar == null) return;
            // The bar now follows the shared loader's own progress, so it can drop back after
            // phase one filled it.
            progressBar.setWidth(game.screenWidth * game.assets.getAssets().getProgress());
        }
    }
}
