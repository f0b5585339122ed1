/*
 * Callback for key releases; BaseGame's stage calls onKeyUp with the key code.
 */
package app.game2;

public abstract class KeyListener {

    public abstract void onKeyUp(int keyCode);
}
