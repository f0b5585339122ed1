package app.game;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import app.game2.GameSettings;

class MenuTest {
    @Test
    void startLoadsTheMenu() {
        Harness h = new Harness();
        assertNotNull(h.game.soundPlayer);
        assertNotNull(h.button("smenu_b_play").getStage());
        assertNotNull(h.button("bmusic").getStage());
        assertNull(h.button("smenu_b_rating"), "service buttons are for Android only");
        assertEquals(java.util.List.of("onMenuShown", "onMenuReady"), h.ads.calls);
    }

    @Test
    void musicButtonFlipsTheStoredSetting() {
        Harness h = new Harness();
        Harness.click(h.button("bmusic"));
        assertFalse(new GameSettings().isMusicOn());
        Harness.click(h.button("bmusic"));
        assertTrue(new GameSettings().isMusicOn());
    }
}
