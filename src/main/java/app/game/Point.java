/*
 * Holds a mutable pair of float coordinates, x and y.
 */
package app.game;

public class Point {
    public float x, y;

    public Point(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
