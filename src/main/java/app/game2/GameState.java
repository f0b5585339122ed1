/*
 * Names the states a game can be in: normal, playing, paused, over or won.
 */
package app.game2;

public enum  GameState
{
	isNormal,
    isPlay,
    isPause,
    isOver,
    isWin
}
