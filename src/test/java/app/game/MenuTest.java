/*
 * Checks the menu the game opens on: what it builds on desktop, that the music button writes its
 * setting through, that Android's service buttons reach the ad controller, and that the back key
 * exits.
 */
package app.game;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import com.badlogic.gdx.Input;

import app.game2.GameSettings;
import app.game2.Platform;

class MenuTest {
    @Test
    void startLoadsTheMenu() {
        Harness h = new Harness();
        assertNotNull(h.game.soundPlayer);
        assertNotNull(h.button("smenu_b_play").getStage());
        assertNotNull(h.button("bmusic").getStage());
        // The desktop platform builds no rating button, so the search finds nothing.
        assertNull(h.button("smenu_b_rating"), "service buttons are for Android only");
        // An exact list: starting the menu makes no other service call.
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

    @Test
    void serviceButtonsOnAndroidReachTheAdController() {
        // The Android platform adds the service buttons to the menu.
        Harness h = new Harness(Platform.ANDROID, 1);
        Harness.click(h.button("smenu_b_moreapp_touch"));
        Harness.click(h.button("smenu_b_rating_touch"));
        Harness.click(h.button("branking"));
        assertTrue(h.ads.calls.containsAll(java.util.List.of("showMoreApps", "showRating", "showRanking")));
    }

    @Test
    void backKeyOnTheMenuExits() {
        Harness h = new Harness();
        h.game.stage.keyUp(Input.Keys.BACK);
        // App.exit only records the request, so the test process keeps running.
        assertTrue(Harness.app.exited);
    }
}
