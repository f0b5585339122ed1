/*
 * Checks the board during play: the deal for the stored level, scoring and time for a match,
 * joining around the border, level 2 gravity and rejected taps. Tests move tiles into known cells
 * with Harness.moveTo, tap them, and advance a second so that matched tiles leave.
 */
package app.game;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

import app.game2.Platform;

class PlayTest {
    @Test
    void playDealsTheStoredLevel() {
        Harness h = new Harness(Platform.DESKTOP, 3);
        GameScreen s = h.play();
        Set<String> cells = new HashSet<>();
        for (OrbitButton tile : Harness.tiles(s)) {
            // Tiles fill rows 1–6 and columns 1–10, 6 × 10 = 60 cells, leaving a one-cell border
            // free around them.
            assertTrue(tile.owner.position.row >= 1 && tile.owner.position.row <= 6);
            assertTrue(tile.owner.position.column >= 1 && tile.owner.position.column <= 10);
            cells.add(tile.owner.position.row + "," + tile.owner.position.column);
        }
        assertEquals(60, cells.size());
        assertEquals("3", s.levelValue.getText().toString());
        assertEquals("0", s.scoreValue.getText().toString());
        assertTrue(h.ads.calls.contains("onPlayStarted"));
    }

    @Test
    void matchRemovesThePairScoresAndAddsTime() {
        Harness h = new Harness();
        GameScreen s = h.play();
        h.advance(3);
        float time = s.timeBar.getValue();
        OrbitButton[] pair = Harness.matchAnyPair(s);
        // A match adds 0.07 to the bar at once, before any frame runs.
        assertEquals(time + 0.07f, s.timeBar.getValue(), 0.001f);
        h.advance(1);
        // After a second, the matched tiles are off the board group.
        assertNull(pair[0].getParent());
        assertNull(pair[1].getParent());
        assertEquals(58, Harness.tiles(s).size);
        assertEquals("10", s.scoreValue.getText().toString());
    }

    @Test
    void pairJoinedAroundTheBorderMatches() {
        Harness h = new Harness();
        GameScreen s = h.play();
        OrbitButton[] pair = Harness.sameIcon(s);
        // Both tiles sit in row 1 with tiles between them, so the only path runs up into the free
        // border row and across.
        Harness.moveTo(s, pair[0], 1, 1);
        Harness.moveTo(s, pair[1], 1, 10);
        Harness.tap(pair[0], pair[1]);
        h.advance(1);
        assertNull(pair[0].getParent());
        assertNull(pair[1].getParent());
        assertEquals("10", s.scoreValue.getText().toString());
    }

    @Test
    void levelGravityShiftsTheRowLeft() {
        // Level 2 packs rows to the left: removing columns 3 and 4 of row 2 leaves its 8 other
        // tiles in columns 1–8.
        Harness h = new Harness(Platform.DESKTOP, 2);
        GameScreen s = h.play();
        OrbitButton[] pair = Harness.sameIcon(s);
        // Adjacent cells, so the pair joins directly.
        Harness.moveTo(s, pair[0], 2, 3);
        Harness.moveTo(s, pair[1], 2, 4);
        Harness.tap(pair[0], pair[1]);
        h.advance(1);
        List<Integer> row = new ArrayList<>();
        for (OrbitButton tile : Harness.tiles(s)) {
            if (tile.owner.position.row == 2) row.add(tile.owner.position.column);
        }
        row.sort(null);
        assertEquals(List.of(1, 2, 3, 4, 5, 6, 7, 8), row);
    }

    @Test
    void mismatchesKeepBothTiles() {
        Harness h = new Harness();
        GameScreen s = h.play();
        OrbitButton[] pair = Harness.sameIcon(s);
        OrbitButton other = null;
        for (OrbitButton tile : Harness.tiles(s)) {
            if (tile.icon != pair[0].icon) other = tile;
        }
        // other sits at (3,4) between the pair at (3,3) and (3,6); on a full board no path joins
        // the pair.
        Harness.moveTo(s, pair[0], 3, 3);
        Harness.moveTo(s, pair[1], 3, 6);
        Harness.moveTo(s, other, 3, 4);

        // Three rejected taps: different icons, same icon with no path, and the same tile twice.
        // Afterwards all 60 tiles remain, none is selected, and the score stays 0.
        Harness.tap(pair[0], other);
        Harness.tap(pair[0], pair[1]);
        Harness.tap(pair[0], pair[0]);
        h.advance(1);
        assertEquals(60, Harness.tiles(s).size);
        for (OrbitButton tile : Harness.tiles(s)) assertFalse(tile.toggled);
        assertEquals("0", s.scoreValue.getText().toString());
    }
}
