/*
 * Plays the end-of-round dialogs through the harness: running out of time, pausing, and clearing
 * the board. Each test starts a fresh game, steps frames with advance, and presses dialog buttons
 * found by their image region. It then checks the game state, whether each dialog is on the stage,
 * the stored settings, and the calls the ad controller recorded.
 */
package app.game;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.badlogic.gdx.Input;

import app.game2.GameSettings;
import app.game2.GameState;
import app.game2.Transition;

class DialogsTest {
    @Test
    void emptyBarShowsGameOverAndReplayRestarts() {
        Harness h = new Harness();
        GameScreen s = h.play();
        // One match first, so the score on the dialog is 10 rather than 0.
        Harness.matchAnyPair(s);
        h.advance(3);
        // One stage step longer than the board's whole time empties the bar; the two seconds of
        // frames after it let the game show the dialog.
        h.game.stage.act(s.board.getMaxTime() + 1);
        h.advance(2);

        assertEquals(GameState.isOver, h.game.state);
        assertNotNull(s.gameOverDialog.getStage());
        // The popup group carries the game's scale factor, the same one the board uses.
        assertEquals(h.game.scale, s.gameOverDialog.popupGroup.getScaleX(), 0.001f);
        assertEquals("Score: 10", s.gameOverDialog.scoreLabel.getText().toString());
        assertTrue(h.ads.calls.containsAll(List.of("submitScore 10", "showInterstitial")));

        // Replay takes the dialog off the stage and deals a full board of 60 tiles again.
        Harness.click(h.button("breplaytouch"));
        assertNull(s.gameOverDialog.getStage());
        assertEquals(GameState.isPlay, h.game.state);
        assertEquals(60, Harness.tiles(s).size);
        h.advance(3);
        // The bar is back near full after replay; the tolerance of 3 covers what drained during
        // the three seconds just advanced.
        assertEquals(s.board.getMaxTime(), s.timeBar.getValue(), 3);
    }

    @Test
    void pauseStopsTheTimerUntilResumedOrLeft() {
        Harness h = new Harness();
        GameScreen s = h.play();
        h.advance(3);
        Harness.click(h.button("bpause"));
        float time = s.timeBar.getValue();
        h.advance(1);
        assertEquals(GameState.isPause, h.game.state);
        // Exact equality: no time drains while the pause dialog is shown.
        assertEquals(time, s.timeBar.getValue());

        Harness.click(h.button("b_no"));
        h.advance(1);
        assertEquals(GameState.isPlay, h.game.state);
        // After b_no, the timer runs again and the bar is below the paused value.
        assertTrue(s.timeBar.getValue() < time);

        // BACK opens the pause dialog during play and closes it while paused.
        h.game.stage.keyUp(Input.Keys.BACK);
        h.advance(1);
        assertEquals(GameState.isPause, h.game.state);
        h.game.stage.keyUp(Input.Keys.BACK);
        h.advance(1);
        assertEquals(GameState.isPlay, h.game.state);

        h.game.stage.keyUp(Input.Keys.BACK);
        h.advance(1);
        // Set before b_yes, so leaving for the menu uses this transition; the alpha check below
        // expects it to have finished within two seconds.
        h.game.setTransition(Transition.Normal);
        Harness.click(h.button("b_yes"));
        h.advance(2);
        assertSame(h.game.menuScreen, h.game.getScreen());
        assertEquals(1, h.game.menuScreen.root.getColor().a);
        assertTrue(h.ads.calls.containsAll(List.of("onPauseShown", "onPauseHidden")));
    }

    @Test
    void clearingTheBoardWinsAndStartsTheNextLevel() {
        Harness h = new Harness();
        GameScreen s = h.play();
        // A full board of 60 tiles needs 30 matches, so 100 passes is only a cap. The 0.7 s wait
        // lets each matched pair leave before the next search.
        for (int i = 0; i < 100 && Harness.tiles(s).size > 0; i++) {
            Harness.matchAnyPair(s);
            h.advance(0.7f);
        }
        h.advance(2);
        assertEquals(GameState.isWin, h.game.state);
        assertNotNull(s.winDialog.getStage());
        assertEquals(h.game.scale, s.winDialog.popupGroup.getScaleX(), 0.001f);
        // Winning level 1 raises the best level to 2. Fresh GameSettings objects read the same
        // values back, which shows that both were written to preferences.
        assertEquals(2, h.game.settings.bestLevel);
        int score = h.game.settings.score;
        assertTrue(score > 0);
        assertEquals(score, new GameSettings().getBestScore());
        assertEquals(2, new GameSettings().bestLevel);
        assertTrue(h.ads.calls.containsAll(List.of("submitScore " + score, "showInterstitial")));

        Harness.click(h.button("bplay"));
        assertNull(s.winDialog.getStage());
        assertEquals(GameState.isPlay, h.game.state);
        assertEquals(60, Harness.tiles(s).size);
        // The play button deals the next level, and the level label shows 2.
        assertEquals("2", s.levelValue.getText().toString());
    }
}
