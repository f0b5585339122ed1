package app.game;

/**
 * A cell's row and column on the board; note the constructor takes the row first.
 */
public class Size {
    public int column;
    public int row;

    public Size(int row, int column) {
        this.row = row;
        this.column = column;
    }
}
