package app.game;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import app.game2.GameState;

class DialogsTest {
    @Test
    void emptyBarShowsGameOverAndReplayRestarts() {
        Harness h = new Harness();
        GameScreen s = h.play();
        OrbitButton[] pair = Harness.playablePair(s);
        Harness.click(pair[0]);
        Harness.click(pair[1]);
        h.advance(3);
        h.game.stage.act(s.board.getMaxTime() + 1);
        h.advance(2);

        assertEquals(GameState.isOver, h.game.state);
        assertNotNull(s.gameOverDialog.getStage());
        assertEquals("Score: 10", s.gameOverDialog.scoreLabel.getText().toString());
        assertTrue(h.ads.calls.containsAll(java.util.List.of("submitScore 10", "showInterstitial")));

        Harness.click(h.button("breplaytouch"));
        assertNull(s.gameOverDialog.getStage());
        assertEquals(GameState.isPlay, h.game.state);
        assertEquals(60, Harness.tiles(s).size);
        h.advance(3);
        assertEquals(s.board.getMaxTime(), s.timeBar.getValue(), 3);
    }
}
