/*
 * Slides an exit-confirmation panel down over the game while pausing it. show() acts only in the
 * isPlay state with a time bar present. It then switches the shared game state to isPause, calls
 * timeBar.reset(), moves the dialog from just above the screen to y 0 over 0.5s and tells the ad
 * controller once it arrives. Yes switches to the menu screen. No calls hide(), which slides the
 * panel back up and removes it; if the game is still paused, hide() also returns the state to
 * isPlay and restarts the time bar.
 */
package app.game;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import app.game2.BaseGame;
import app.game2.CenteredButton;
import app.game2.CenteredImage;
import app.game2.GameState;

public class PauseDialog extends Group {
    GameScreen context;

    CenteredImage backdrop;
    CenteredImage pauseBg;
    CenteredButton noButton;

    public PauseDialog(GameScreen context) {
        BaseGame game = context.game;
        // starts just above the visible screen and slides in when shown
        setBounds(0, game.screenHeight + 1, game.screenWidth, game.screenHeight);
        this.context = context;

        // The backdrop is added only when the screen has a background texture.
        if (context.background != null) {
            backdrop = new CenteredImage(context.background);
            backdrop.setBounds(0, 0, game.screenWidth, game.screenHeight);
            addActor(backdrop);
        }

        pauseBg = new CenteredImage(game.assets.getGamePartsAtlas().findRegion("pausebg"));
        float width = pauseBg.getWidth();
        // Keeps the panel's art width scaled by game.scale but stretches its height to the full
        // screen.
        pauseBg.setSize(width * game.scale, game.screenHeight);
        addActor(pauseBg);

        Group group = new Group();
        group.setSize(223, 720);
        // Centers the 223x720 button column in the panel and on the screen using its unscaled
        // size; with the origin set to its middle, the scale keeps it centered.
        group.setPosition(pauseBg.getWidth() / 2 - group.getWidth() / 2, game.screenHeight / 2 - group.getHeight() / 2);
        group.setTransform(true);
        group.setOrigin(group.getWidth() / 2, group.getHeight() / 2);
        group.setScale(game.scale);

        CenteredImage exit = new CenteredImage(game.assets.getGamePartsAtlas().findRegion("bexit"));
        exit.setCenter(group.getWidth() / 2, 536);
        exit.centerOrigin();

        noButton = new CenteredButton(game.assets.getGamePartsAtlas().findRegion("b_no"),
                game.assets.getGamePartsAtlas().findRegion("b_no_touch"));
        CenteredButton yes = new CenteredButton(game.assets.getGamePartsAtlas().findRegion("b_yes"),
                game.assets.getGamePartsAtlas().findRegion("b_yes_touch"));
        yes.setCenter(group.getWidth() / 2, 380);
        noButton.setCenter(group.getWidth() / 2, 220);

        yes.centerOrigin();
        noButton.centerOrigin();

        yes.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                event.getTarget().setTouchable(Touchable.disabled);
                PauseDialog.this.context.game.soundPlayer.playTouch();
                // Leaving through Yes changes screens directly, without hide(), so the game state
                // is not set back to isPlay here.
                if (PauseDialog.this.context.game.onetAds != null)
                    PauseDialog.this.context.game.onetAds.onPauseHidden();
                PauseDialog.this.context.game.setScreen(PauseDialog.this.context.game.menuScreen);
            }
        });

        noButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                event.getTarget().setTouchable(Touchable.disabled);
                PauseDialog.this.context.game.soundPlayer.playTouch();

                hide();
            }
        });

        group.addActor(yes);
        group.addActor(noButton);
        group.addActor(exit);
        addActor(group);
    }

    public void hide() {
        // Cancels a slide-in that is still running so it cannot fight the slide-out.
        clearActions();

        addAction(sequence(moveTo(0, context.game.screenHeight + 1, 0.5f), run(new Runnable() {
            public void run() {
                remove();
                // Resumes only if the state is still isPause when the slide ends, so a state set
                // elsewhere in the meantime is kept.
                if (context.game.state == GameState.isPause && context.timeBar != null) {
                    context.game.state = GameState.isPlay;
                    context.timeBar.start();
                }
            }
        })));

        if (context.game.onetAds != null) {
            // This notice is sent at the start of the slide-out, not after it finishes.
            context.game.onetAds.onPauseHidden();
        }
    }

    public void show() {
        if (context.game.state != GameState.isPlay) {
            return;
        }
        if (context.timeBar == null) {
            return;
        }
        context.game.state = GameState.isPause;
        context.timeBar.reset();
        clearActions();
        addAction(sequence(moveTo(0, 0, 0.5f), run(new Runnable() {
            public void run() {
                if (context.game.onetAds != null)
                    context.game.onetAds.onPauseShown();
            }
        })));
        context.root.addActor(this);

        // A previous No click disabled the button, so it is re-enabled each time the panel is
        // shown.
        if (noButton != null)
            noButton.setTouchable(Touchable.enabled);
    }
}
