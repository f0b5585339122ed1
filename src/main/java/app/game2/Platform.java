/*
 * Names the platform kind the game is handed through BaseGame's constructor.
 */
package app.game2;

public enum  Platform
{
	ANDROID,
    IOS,
    HTML,
    DESKTOP,
    WINDOWSPHONE
}
