/*
 * Starts the game in a desktop window on the LWJGL3 backend, handing MainGame the desktop
 * platform, the window size, an empty level object and an ad controller that only logs each call.
 */
package app.game;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.xmr.game.onet.LoggingAdController;

import app.game2.LevelInfo;
import app.game2.Platform;

/**
 * Desktop entry point: a 1280x720 window, scaled so the 12x8 board fits under the top bar.
 */
public class DesktopLauncher {
    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Game");
        config.setWindowedMode(1280, 720);
        new Lwjgl3Application(new MainGame(Platform.DESKTOP, 1280, 720, 0.85f, 1f,
                new LevelInfo(), new LoggingAdController()), config);
    }
}
