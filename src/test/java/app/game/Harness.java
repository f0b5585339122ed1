/*
 * Drives the real game headlessly for the tests. One headless application is shared by every
 * harness in the JVM, and a proxy GL answers all graphics calls. Each harness clears the stored
 * preferences, sets the best level, builds MainGame with a recording ad controller, and renders
 * until assets have loaded. Tests then step time in 0.1 s frames with advance, press actors by
 * calling their click listeners, and use the tile helpers to find, move and match board tiles.
 */
package app.game;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.xmr.game.onet.AdController;

import app.game2.BaseScreen;
import app.game2.CenteredButton;
import app.game2.LevelInfo;
import app.game2.Platform;

/**
 * Runs MainGame on the headless backend, with a GL that accepts every shader, and drives it as a
 * player would: frames, clicks and keys.
 */
class Harness {
    /**
     * Name of the preferences the game reads; each harness writes the starting level into it
     * before building the game.
     */
    static final String PREFS = "hsmobile.pikachu.co.dien";

    /**
     * The backend's own listener is empty; the game is built and rendered by hand from the test
     * thread.
     */
    static class App extends HeadlessApplication {
        /**
         * Set by exit in place of quitting, so a test can see that the game asked to leave.
         */
        boolean exited;

        App() {
            super(new ApplicationAdapter() {
            }, config());
        }

        /** Keeps the preferences under target/, away from the player's own store in the home folder. */
        static HeadlessApplicationConfiguration config() {
            HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
            try {
                // The backend reads the folder relative to the home folder.
                config.preferencesDirectory = Paths.get(System.getProperty("user.home")).toRealPath()
                        .relativize(Paths.get("").toRealPath().resolve("target/prefs")).toString();
            } catch (IOException e) {
                // A missing home or working folder fails the setup at once.
                throw new RuntimeException(e);
            }
            return config;
        }

        @Override
        public void exit() {
            exited = true;
        }
    }

    /** Records the name of every call the game makes to the platform's services. */
    static class Ads implements AdController {
        /**
         * Kept in call order, so a test can compare the exact sequence.
         */
        final List<String> calls = new ArrayList<>();

        public void onMenuShown() { calls.add("onMenuShown"); }
        public void onMenuReady() { calls.add("onMenuReady"); }
        public void onPlayStarted() { calls.add("onPlayStarted"); }
        public void onPauseShown() { calls.add("onPauseShown"); }
        public void onPauseHidden() { calls.add("onPauseHidden"); }
        public void showMoreApps() { calls.add("showMoreApps"); }
        public void showRanking() { calls.add("showRanking"); }
        public void showRating() { calls.add("showRating"); }
        public void showInterstitial() { calls.add("showInterstitial"); }
        public void submitScore(int score) { calls.add("submitScore " + score); }
    }

    /**
     * Static because the backend sets the global Gdx fields; it is created once and reused by
     * every later harness.
     */
    static App app;
    final Ads ads = new Ads();
    final MainGame game;

    /** Starts the game with the given stored level and renders until the menu is built. */
    Harness(Platform platform, int storedLevel) {
        if (app == null) {
            app = new App();
            // Every GL method returns a fixed default: 1 for int, false for boolean, an empty
            // string for String, and null for anything else, including void.
            Gdx.gl = Gdx.gl20 = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(),
                    new Class<?>[]{GL20.class}, (proxy, method, args) -> {
                        String name = method.getName();
                        // Status queries for shaders and programs write 1 into the result buffer
                        // at index 0, so compile and link checks report success.
                        if (name.equals("glGetShaderiv") || name.equals("glGetProgramiv")) {
                            ((IntBuffer) args[2]).put(0, 1);
                        }
                        Class<?> type = method.getReturnType();
                        return type == int.class ? 1 : type == boolean.class ? false : type == String.class ? "" : null;
                    });
        }
        // The shared app may carry an exit flag from an earlier test.
        app.exited = false;
        Preferences prefs = Gdx.app.getPreferences(PREFS);
        // Clearing drops sound, music and score settings that earlier tests left behind.
        prefs.clear();
        // Key_BestLevel decides the level that play deals; PlayTest stores 3 and expects "3" on
        // the board.
        prefs.putInteger("Key_BestLevel", storedLevel);
        prefs.flush();
        // Same arguments as the desktop launcher, apart from the recording ad controller.
        game = new MainGame(platform, 1280, 720, 0.85f, 1f, new LevelInfo(), ads);
        game.create();
        // Assets load on a background thread in real time, so the frames wait for it.
        for (int i = 0; i < 2000 && game.soundPlayer == null; i++) {
            advance(0.1f);
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    Harness() {
        this(Platform.DESKTOP, 1);
    }

    void advance(float seconds) {
        // Fixed 0.1 s frames: advance(1) runs about ten, and any positive request below 0.1 still
        // runs one.
        for (float t = 0; t < seconds; t += 0.1f) {
            // The stage is acted by the fixed step here, and render then runs the game's frame.
            game.stage.act(0.1f);
            game.render();
        }
    }

    BaseScreen screen() {
        return (BaseScreen) game.getScreen();
    }

    /** Presses play on the menu and waits until the board is dealt. */
    GameScreen play() {
        // Needs the menu on screen; on another screen the button is null and click throws.
        click(button("smenu_b_play"));
        advance(1);
        // The cast fails if the click did not switch to the game screen.
        return (GameScreen) screen();
    }

    /** The button of the shown screen whose up image is the named region, or null. */
    CenteredButton button(String region) {
        // Compares by identity with the atlas region object, so the name must be one the
        // game-parts atlas holds.
        return find(screen().root, game.assets.getGamePartsAtlas().findRegion(region));
    }

    /**
     * Depth-first through nested groups; the first match in child order wins.
     */
    private static CenteredButton find(Group group, TextureRegion region) {
        for (Actor actor : group.getChildren()) {
            // Expects each CenteredButton's up image to be a TextureRegionDrawable; any other
            // drawable throws ClassCastException.
            if (actor instanceof CenteredButton && ((TextureRegionDrawable) ((CenteredButton) actor).getStyle().imageUp).getRegion() == region) {
                return (CenteredButton) actor;
            }
            if (actor instanceof Group) {
                CenteredButton found = find((Group) actor, region);
                if (found != null) return found;
            }
        }
        return null;
    }

    static void click(Actor actor) {
        // Only a touchUp event is built, and only ClickListener.clicked is called, so touchDown
        // handlers and the listener's pressed state are bypassed.
        InputEvent event = new InputEvent();
        event.setType(InputEvent.Type.touchUp);
        event.setTarget(actor);
        event.setListenerActor(actor);
        event.setStage(actor.getStage());
        // Iterates a copy, so a listener that adds or removes listeners during clicked does not
        // disturb the loop.
        for (EventListener listener : new Array<>(actor.getListeners())) {
            if (listener instanceof ClickListener) ((ClickListener) listener).clicked(event, 0, 0);
        }
    }

    static Array<OrbitButton> tiles(GameScreen screen) {
        Array<OrbitButton> tiles = new Array<>();
        for (Actor actor : screen.boardGroup.getChildren()) {
            // Board buttons without an owner are not counted as tiles.
            if (actor instanceof OrbitButton && ((OrbitButton) actor).owner != null) tiles.add((OrbitButton) actor);
        }
        return tiles;
    }

    /** Puts the tile in the cell, and the tile that was there in the tile's old cell. */
    static void moveTo(GameScreen screen, OrbitButton tile, int row, int col) {
        // Swaps by cell; if no tile holds the target cell, nothing moves.
        for (OrbitButton other : tiles(screen)) {
            if (other.owner.position.row == row && other.owner.position.column == col) {
                // Read before the first placeTile, since that call moves other away from this
                // cell.
                Size target = other.owner.position;
                screen.board.placeTile(other, tile.owner.position);
                screen.board.placeTile(tile, target);
                return;
            }
        }
    }

    /** Two tiles of one icon, wherever they are. */
    static OrbitButton[] sameIcon(GameScreen screen) {
        // Only tile 0 is compared with the rest, so this returns null when tile 0's icon has no
        // twin, even if other pairs exist.
        Array<OrbitButton> tiles = tiles(screen);
        for (int i = 1; i < tiles.size; i++) {
            if (tiles.get(i).icon == tiles.get(0).icon) return new OrbitButton[]{tiles.get(0), tiles.get(i)};
        }
        return null;
    }

    /** Taps two tiles that the board can join, and returns them. */
    static OrbitButton[] matchAnyPair(GameScreen screen) {
        // When no pair can be joined, pair is null and the next line throws.
        OrbitButton[] pair = playablePair(screen);
        tap(pair[0], pair[1]);
        return pair;
    }

    static void tap(OrbitButton a, OrbitButton b) {
        // The first click selects a tile and the second attempts the match.
        click(a);
        click(b);
    }

    /** Two tiles of one icon that the board can join, or null. */
    static OrbitButton[] playablePair(GameScreen screen) {
        Array<OrbitButton> tiles = tiles(screen);
        for (int i = 0; i < tiles.size; i++) {
            for (int j = i + 1; j < tiles.size; j++) {
                // Icons are not compared here; any pair for which findPath returns a path counts.
                // A full board checks at most 60·59/2 = 1770 pairs.
                if (screen.board.findPath(tiles.get(i).owner.position, tiles.get(j).owner.position) != null) return new OrbitButton[]{tiles.get(i), tiles.get(j)};
            }
        }
        return null;
    }
}
