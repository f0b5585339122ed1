/*
 * Shows the win popup over a dimmed screen, made of a full-screen dark layer and a 1280x720 popup
 * group with a background, a title and a play button. show() attaches the dialog to the screen
 * root and animates the popup in. It triggers an interstitial when an ad controller exists and
 * attaches the play button 0.5s after that. It also submits the board's score to the ad
 * controller. Clicking play starts a new game through the GameScreen and dismiss() detaches
 * everything, after which show() can be called again.
 */
package app.game;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import app.game2.BaseGame;
import app.game2.CenteredButton;
import app.game2.CenteredImage;

public class WinDialog extends Group {
    Group popupGroup = new Group();
    GameScreen context;
    CenteredButton playButton;

    public WinDialog(final GameScreen context) {
        this.context = context;
        BaseGame game = context.game;
        setBounds(0, 0, game.screenWidth, game.screenHeight);
        Actor darkBg = new CenteredImage(context.dimTexture);
        darkBg.setBounds(0, 0, getWidth(), getHeight());
        addActor(darkBg);

        // A fixed 1280x720 layout centered on screen; the transform and centered origin let
        // game.scale and the animations in show() scale it about its middle.
        popupGroup.setSize(1280, 720);
        popupGroup.setOrigin(popupGroup.getWidth() / 2, popupGroup.getHeight() / 2);
        popupGroup.setPosition(getWidth() / 2 - popupGroup.getWidth() / 2, getHeight() / 2 - popupGroup.getHeight() / 2);
        popupGroup.setTransform(true);
        popupGroup.setScale(game.scale);

        CenteredImage bg = new CenteredImage(game.assets.getGamePartsAtlas().findRegion("winbg"));
        bg.centerOrigin();
        // Y positions are in the popup's unscaled 720-high space.
        bg.setCenter(popupGroup.getWidth() / 2, 336);
        popupGroup.addActor(bg);

        CenteredImage title = new CenteredImage(game.assets.getGamePartsAtlas().findRegion("title_win"));
        title.setCenter(popupGroup.getWidth() / 2, 215);
        popupGroup.addActor(title);

        playButton = new CenteredButton(game.assets.getGamePartsAtlas().findRegion("bplay"),
                game.assets.getGamePartsAtlas().findRegion("bplaytouch"));
        playButton.centerOrigin();
        playButton.setCenter(popupGroup.getWidth() / 2, 87);

        playButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Disabled so repeated clicks do not start the game again; show() enables it
                // again.
                event.getTarget().setTouchable(Touchable.disabled);
                WinDialog.this.context.game.soundPlayer.playTouch();
                WinDialog.this.context.startGame();
                dismiss();
            }
        });
    }

    /**
     * Removes the button and popup from the dialog and the dialog from its parent; show() and its
     * delayed action add them back.
     */
    public void dismiss() {
        if (playButton != null) {
            playButton.remove();
        }

        if (popupGroup != null) {
            popupGroup.remove();
        }

        remove();
    }

    public void show() {
        playButton.setTouchable(Touchable.enabled);
        context.root.addActor(this);
        // Clearing stops actions left from an earlier show(); the popup then grows from 0.1
        // through 1.2 to 1.0 of game.scale over 0.7s.
        popupGroup.clearActions();
        popupGroup.setColor(1, 1, 1, 0);
        popupGroup.setScale(0.1f);
        popupGroup.addAction(parallel(fadeIn(0.5f),
                sequence(
                        scaleTo(1.2f * context.game.scale, 1.2f * context.game.scale, 0.5f),
                        scaleTo(context.game.scale, context.game.scale, 0.2f),

                        run(new Runnable() {
                            public void run() {
                                if (context.game.onetAds != null)
                                    context.game.onetAds.showInterstitial();
                            }
                        }),

                        // the play button appears only after the popup animation
                        delay(0.5f, run(new Runnable() {
                            public void run() {
                                // The button joins the popup only after the scale animation, the
                                // interstitial call and a further 0.5s, about 1.2s after show().
                                popupGroup.addActor(playButton);
                            }
                        }))
                )));

        // Re-attaches the popup that dismiss() removed.
        addActor(popupGroup);

        // The score is submitted right away, while the animation is only starting.
        if (context.game.onetAds != null) {
            context.game.onetAds.submitScore(context.board.getScore());
        }
    }
}
