/*
 * Screen identifiers; show copies a screen's id into game.screen, which starts as Splash.
 */
package app.game2;

public enum  ScreenId
{
	Splash,
	Menu,
	Level,
    LevelNumber,
	Play,
    GameOver,
	GameWin,
	GamePause,
	Help,
	MoreApp,
	About,
    Ranking
}
