package app.game;

/**
 * Integer width and height; note the constructor takes width first.
 */
public class Size {
    public int h;
    public int w;

    public Size(int w, int h) {
        this.w = w;
        this.h = h;
    }
}
