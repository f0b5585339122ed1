package app.game;

/**
 * A board cell: its position, whether it is empty, and the tile on it, null until one is placed.
 */
public class ButtonSlot {
    public Size position;
    public Boolean empty;
    public OrbitButton button;

    public ButtonSlot(int row, int column) {
        empty = true;
        position = new Size(row, column);
    }
}
