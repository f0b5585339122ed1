/*
 * Shows the end-of-game popup over a dimmed screen, made of a full-screen dark layer and a
 * 1280x720 popup group with a background, a score label, a title and a replay button. The
 * constructor builds all of these but leaves the replay button unattached. show() writes the
 * board's score into the label, reports it to the ad controller when one exists, attaches the
 * dialog to the screen root and animates the popup in, adding the button only at the end. Clicking
 * replay starts a new game through the GameScreen, and dismiss() detaches the dialog so that
 * show() can run again on the same instance.
 */
package app.game;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import app.game2.AssetLoader;
import app.game2.BaseGame;
import app.game2.CenteredButton;
import app.game2.CenteredImage;

public class GameOverDialog extends Group {
    /**
     * Laid out in fixed 1280x720 coordinates that game.scale maps to the screen, and animated
     * separately from the dim layer.
     */
    Group popupGroup = new Group();
    GameScreen context;
    Label scoreLabel;
    CenteredButton replayButton;

    public GameOverDialog(final GameScreen context) {
        this.context = context;
        BaseGame game = context.game;
        setBounds(0, 0, game.screenWidth, game.screenHeight);
        Actor darkBg = new CenteredImage(context.dimTexture);
        darkBg.setBounds(0, 0, getWidth(), getHeight());
        addActor(darkBg);

        popupGroup.setSize(1280, 720);
        // The origin sits at the center and transform is on, so the scale set here and later in
        // show() grows the popup about its middle without moving it off center.
        popupGroup.setOrigin(popupGroup.getWidth() / 2, popupGroup.getHeight() / 2);
        popupGroup.setPosition(getWidth() / 2 - popupGroup.getWidth() / 2, getHeight() / 2 - popupGroup.getHeight() / 2);
        popupGroup.setTransform(true);
        popupGroup.setScale(game.scale);

        CenteredImage bg = new CenteredImage(game.assets.getGamePartsAtlas().findRegion("overbg"));
        bg.centerOrigin();
        bg.setCenter(popupGroup.getWidth() / 2, 247);
        popupGroup.addActor(bg);

        scoreLabel = new Label("Score: 0",
                    new Label.LabelStyle(game.assets.loadFont(AssetLoader.fontScore), Color.WHITE));
        scoreLabel.setWidth(400);
        scoreLabel.setAlignment(Align.center);
        // The label is 400 wide with centered text, and subtracting half its height puts its
        // middle at y 436 of the popup.
        scoreLabel.setPosition(popupGroup.getWidth() / 2 - scoreLabel.getWidth() / 2, 436 - scoreLabel.getHeight() / 2);
        popupGroup.addActor(scoreLabel);

        CenteredImage title = new CenteredImage(game.assets.getGamePartsAtlas().findRegion("title_over"));
        title.setCenter(popupGroup.getWidth() / 2, 515);
        popupGroup.addActor(title);

        replayButton = new CenteredButton(game.assets.getGamePartsAtlas().findRegion("breplaytouch"),
                game.assets.getGamePartsAtlas().findRegion("breaplay"));
        replayButton.setCenter(popupGroup.getWidth() / 2, 92);
        replayButton.centerOrigin();

        replayButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Disabling the clicked button means repeated clicks do not start the game again
                // before show() re-enables it.
                event.getTarget().setTouchable(Touchable.disabled);
                GameOverDialog.this.context.game.soundPlayer.playTouch();
                GameOverDialog.this.context.startGame();
                dismiss();
            }
        });
    }

    /**
     * Detaches the button and the popup from the dialog, then the dialog from its parent; show()
     * and its delayed action add them back.
     */
    public void dismiss() {
        if (replayButton != null) {
            replayButton.remove();
        }
        if (popupGroup != null) {
            popupGroup.remove();
        }
        remove();
    }

    public void show() {
        replayButton.setTouchable(Touchable.enabled);

        // Reads the score from context.board, so the board must exist when show() is called.
        String info = "Score: " + context.board.getScore();
        scoreLabel.setText(info);

        if (context.game.onetAds != null) {
            context.game.onetAds.submitScore(context.board.getScore());
        }

        context.root.addActor(this);
        popupGroup.clearActions();
        // These starting values are set after old actions are cleared: fully transparent and at
        // 0.1 scale, which the fade and scale actions below animate from.
        popupGroup.setColor(1, 1, 1, 0);
        popupGroup.setScale(0.1f);
        // Fade runs 0.5s alongside a 0.5s overshoot to 1.2 and a 0.2s settle to 1.0 of game.scale;
        // the interstitial fires at 0.7s and the button appears at about 1.2s.
        popupGroup.addAction(parallel(fadeIn(0.5f), sequence(
                scaleTo(1.2f * context.game.scale, 1.2f * context.game.scale, 0.5f),
                scaleTo(context.game.scale, context.game.scale, 0.2f),

                run(new Runnable() {
                    public void run() {
                        if (context.game.onetAds != null)
                            context.game.onetAds.showInterstitial();
                    }
                }),

                // the replay button appears only after the popup animation
                delay(0.5f, run(new Runnable() {
                    public void run() {
                        // Adding the button here rather than in the constructor keeps it
                        // untouchable while the popup is still growing.
                        popupGroup.addActor(replayButton);
                    }
                }))
        )));

        // dismiss() removed the popup, so it is added back on every show.
        addActor(popupGroup);
    }
}
