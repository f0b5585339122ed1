/*
 * Game events and service requests that the game reports outward; each platform supplies an
 * implementation, and the tests record the calls.
 */
package com.xmr.game.onet;

/**
 * The platform's ad, rating and ranking services, as the game calls them.
 */
public interface AdController {
    void onMenuShown();

    void onMenuReady();

    void onPlayStarted();

    void onPauseShown();

    void onPauseHidden();

    void showMoreApps();

    void showRanking();

    void showRating();

    void showInterstitial();

    void submitScore(int score);
}
