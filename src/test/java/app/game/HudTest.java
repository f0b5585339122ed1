/*
 * Checks the buttons around the board: bsearchtouch, brefreshtouch and the settings panel. Both
 * paid buttons take a share of the bar's maximum plus 10 points. They refuse with a message when
 * too little time is left, and the score they take never goes below zero. The settings panel shows
 * its sound button only while open, and its toggles are written to preferences.
 */
package app.game;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.glutils.FileTextureData;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import app.game2.CenteredButton;
import app.game2.GameSettings;
import app.game2.Platform;

class HudTest {
    /**
     * A snapshot of which cell each tile holds, compared before and after a press.
     */
    static Map<OrbitButton, Size> cells(GameScreen s) {
        Map<OrbitButton, Size> cells = new HashMap<>();
        for (OrbitButton tile : Harness.tiles(s)) cells.put(tile, tile.owner.position);
        return cells;
    }

    /**
     * Searches only the root's direct children for a message label.
     */
    static boolean shows(GameScreen s, String text) {
        for (Actor actor : s.root.getChildren()) {
            if (actor instanceof Label && ((Label) actor).getText().toString().equals(text)) return true;
        }
        return false;
    }

    @Test
    void lowTimeRefusesShuffleAndHintWithAMessage() {
        Harness h = new Harness();
        GameScreen s = h.play();
        // One match banks 10 points, so a refusal that took points would show.
        Harness.matchAnyPair(s);
        h.advance(3);
        Map<OrbitButton, Size> before = cells(s);
        float max = s.timeBar.getMaxValue();

        // 9% of the maximum is below brefreshtouch's cost of 10%, and 4% is below bsearchtouch's
        // cost of 5% (see the next test). Neither the bar nor the cells may change.
        s.timeBar.setValue(max * 0.09f);
        Harness.click(h.button("brefreshtouch"));
        assertEquals(before, cells(s));
        assertEquals(max * 0.09f, s.timeBar.getValue(), 0.01f);
        assertTrue(shows(s, "Low time. Can't swap!"));

        s.timeBar.setValue(max * 0.04f);
        Harness.click(h.button("bsearchtouch"));
        assertEquals(max * 0.04f, s.timeBar.getValue(), 0.01f);
        for (OrbitButton tile : Harness.tiles(s)) assertFalse(tile.hinted);
        assertTrue(shows(s, "Low time. Can't search!"));
        assertEquals("10", s.scoreValue.getText().toString());

        // The refusal message is gone two seconds later.
        h.advance(2);
        assertFalse(shows(s, "Low time. Can't swap!"));
    }

    @Test
    void hintAndShuffleCostTimeAndScore() {
        Harness h = new Harness();
        GameScreen s = h.play();
        // Two matches bank 20 points, so each paid press should show 10 less.
        for (int i = 0; i < 2; i++) {
            Harness.matchAnyPair(s);
            h.advance(1);
        }
        h.advance(2);
        float max = s.timeBar.getMaxValue();

        float time = s.timeBar.getValue();
        Harness.click(h.button("bsearchtouch"));
        // bsearchtouch costs 5% of the maximum time and 10 points (20 → 10), and it marks exactly
        // two tiles that the board can join.
        assertEquals(time - max * 0.05f, s.timeBar.getValue(), 0.01f);
        assertEquals("10", s.scoreValue.getText().toString());
        List<OrbitButton> marked = new ArrayList<>();
        for (OrbitButton tile : Harness.tiles(s)) if (tile.hinted) marked.add(tile);
        assertEquals(2, marked.size());
        assertNotNull(s.board.findPath(marked.get(0).owner.position, marked.get(1).owner.position));
        float offset = marked.get(0).offset;
        // Scaling a hinted tile up and back leaves its offset as it was.
        marked.get(0).setScale(2);
        marked.get(0).setScale(1);
        assertEquals(offset, marked.get(0).offset);

        Map<OrbitButton, Size> before = cells(s);
        time = s.timeBar.getValue();
        Harness.click(h.button("brefreshtouch"));
        assertEquals(time - max * 0.1f, s.timeBar.getValue(), 0.01f);
        assertEquals("0", s.scoreValue.getText().toString());
        // Shuffling keeps the same occupied cells, only deals the tiles into them differently,
        // costs 10% and 10 points (10 → 0), and leaves a joinable pair.
        assertEquals(new HashSet<>(before.values()), new HashSet<>(cells(s).values()));
        assertNotNull(Harness.playablePair(s));
    }

    @Test
    void shuffleAndHintStopTheBankedScoreAtZero() {
        Harness h = new Harness(Platform.DESKTOP, 2);
        // A banked 30 against five presses costing 10 each: the shown score must stop at 0 instead
        // of reaching −20.
        h.game.settings.score = 30;
        GameScreen s = h.play();
        for (String button : new String[]{"brefreshtouch", "brefreshtouch", "bsearchtouch", "brefreshtouch", "bsearchtouch"}) {
            Harness.click(h.button(button));
            assertTrue(Integer.parseInt(s.scoreValue.getText().toString()) >= 0);
        }
        assertEquals("0", s.scoreValue.getText().toString());
    }

    static String backgroundFile(GameScreen s) {
        // Expects a file-backed texture; the file name tells one background from another.
        Texture texture = ((TextureRegionDrawable) s.backgroundImage.getDrawable()).getRegion().getTexture();
        return ((FileTextureData) texture.getTextureData()).getFileHandle().name();
    }

    @Test
    void settingsPanelTogglesSoundMusicAndBackground() {
        Harness h = new Harness();
        GameScreen s = h.play();
        // Taken before the panel opens; the button exists but is hidden until bsettingtouch.
        CenteredButton sound = h.button("bsound");
        Harness.click(h.button("bsettingtouch"));
        h.advance(1);
        assertEquals(Touchable.enabled, sound.getTouchable());
        assertEquals(1f, sound.getColor().a);

        Harness.click(sound);
        Harness.click(h.button("bmusic"));
        // A fresh GameSettings reads preferences, so both toggles were saved at once.
        GameSettings stored = new GameSettings();
        assertFalse(stored.isSoundOn());
        assertFalse(stored.isMusicOn());
        String image = backgroundFile(s);
        Harness.click(h.button("bgrefresh"));
        assertNotEquals(image, backgroundFile(s));

        Harness.click(h.button("bsettingtouch"));
        h.advance(1);
        // Closing the panel makes the sound button untouchable and transparent again.
        assertEquals(Touchable.disabled, sound.getTouchable());
        assertEquals(0f, sound.getColor().a);
    }
}
