package app.game;

/**
 * Holds two cell positions as a pair, first and second.
 */
public class Pair {
    public Size first;
    public Size second;

    public Pair(Size first, Size second) {
        this.first = first;
        this.second = second;
    }
}
