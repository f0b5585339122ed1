/*
 * Ways a screen enters and leaves: instantly, sliding in one of four directions, or fading.
 */
package app.game2;

public enum  Transition
{
	Normal,
    LeftToRight,
    RightToLeft,
    TopToBottom,
    BottomToTop,
    FadeIn
}
