package app.game;

/**
 * Integer width and height; note the constructor takes width first.
 */
public class Size {
    public int height;
    public int width;

    public Size(int w, int h) {
        this.width = w;
        this.height = h;
    }
}
