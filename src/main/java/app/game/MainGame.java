/*
 * Sets up the game when initGame() is called: it loads assets on first use, installs a back-key
 * handler and opens the menu screen with a fade-in the first time.
 */
package app.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;

import com.xmr.game.onet.AdController;

import app.game2.AssetLoader;
import app.game2.BaseGame;
import app.game2.KeyListener;
import app.game2.LevelInfo;
import app.game2.Platform;
import app.game2.Transition;

public class MainGame extends BaseGame {

    public MainGame(Platform platform, float screenWidth, float screenHeight,
                    float scale, float density, LevelInfo levelInfo, AdController ads) {
        super(platform, screenWidth, screenHeight, scale, density, levelInfo, ads);
    }

    @Override
    public void initGame() {
        if (assets == null) {
            assets = new AssetLoader(this);
            assets.loadAll();
        }

        setKeyListener(new KeyListener() {
            @Override
            public void onKeyUp(int keycode) {
                if (keycode == Input.Keys.BACK) {
                    // Back on the menu exits the app, and on the level screen it returns to the
                    // menu. During play it toggles pause. On the other listed screens it plays a
                    // touch sound and returns to the menu.
                    switch (screen) {
                        case Menu:
                            Gdx.app.exit();
                            return;
                        case Level:
                            setScreen(menuScreen);
                            return;
                        case Play:
                            ((GameScreen)getScreen()).togglePause();
                            return;
                        case MoreApp:
                        case Help:
                        case Ranking:
                            soundPlayer.playTouch();
                            setScreen(menuScreen);
                            return;
                        default:
                            break;
                    }
                }
            }
        });

        // Created only once, so later calls keep the existing menu screen.
        if (menuScreen == null) {
            setTransition(Transition.FadeIn);
            menuScreen = new MainMenuScreen(this);
            setScreen(menuScreen);
        }
    }

    @Override
    public void afterRender() {

    }

    @Override
    public void onExit() {

    }
}
