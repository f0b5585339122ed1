package app.game;

import static org.junit.jupiter.api.Assertions.*;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

class HudTest {
    static Map<OrbitButton, Size> cells(GameScreen s) {
        Map<OrbitButton, Size> cells = new HashMap<>();
        for (OrbitButton tile : Harness.tiles(s)) cells.put(tile, tile.owner.size);
        return cells;
    }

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
        OrbitButton[] pair = Harness.playablePair(s);
        Harness.click(pair[0]);
        Harness.click(pair[1]);
        h.advance(3);
        Map<OrbitButton, Size> before = cells(s);
        float max = s.timeBar.getMaxValue();

        s.timeBar.setValue(max * 0.09f);
        Harness.click(h.button("brefreshtouch"));
        assertEquals(before, cells(s));
        assertEquals(max * 0.09f, s.timeBar.getValue(), 0.01f);
        assertTrue(shows(s, "Low time. Can't swap!"));

        s.timeBar.setValue(max * 0.04f);
        Harness.click(h.button("bsearchtouch"));
        assertEquals(max * 0.04f, s.timeBar.getValue(), 0.01f);
        for (OrbitButton tile : Harness.tiles(s)) assertFalse(tile.hovered);
        assertTrue(shows(s, "Low time. Can't search!"));
        assertEquals("10", s.scoreValue.getText().toString());

        h.advance(2);
        assertFalse(shows(s, "Low time. Can't swap!"));
    }
}
