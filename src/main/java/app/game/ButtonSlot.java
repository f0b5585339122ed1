package app.game;

/**
 * Slot with a fixed size and an enabled flag; the button tile may stay null until one is assigned.
 */
public class ButtonSlot {
    public Size size;
    public Boolean enabled;
    public OrbitButton button;

    public ButtonSlot(int width, int height) {
        enabled = Boolean.valueOf(true);
        size = new Size(width, height);
    }
}
