/*
 * Each controller call only writes a log line under the AdController tag and does nothing more.
 */
package com.xmr.game.onet;

import com.badlogic.gdx.Gdx;

/**
 * Stand-in for the platform's ad, rating and ranking services, which the desktop does not have:
 * it only logs each call.
 */
public class LoggingAdController implements AdController {
    private void log(String call) {
        Gdx.app.log("AdController", call);
    }

    public void onMenuShown() { log("onMenuShown"); }

    public void onMenuReady() { log("onMenuReady"); }

    public void onPlayStarted() { log("onPlayStarted"); }

    public void onPauseShown() { log("onPauseShown"); }

    public void onPauseHidden() { log("onPauseHidden"); }

    public void showMoreApps() { log("showMoreApps"); }

    public void showRanking() { log("showRanking"); }

    public void showRating() { log("showRating"); }

    public void showInterstitial() { log("showInterstitial"); }

    public void submitScore(int score) { log("submitScore " + score); }
}
