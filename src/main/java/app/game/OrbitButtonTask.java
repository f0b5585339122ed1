/*
 * Runnable base type that carries the OrbitButton a subclass's run acts on.
 */
package app.game;

public abstract class OrbitButtonTask implements Runnable {
    OrbitButton tile;
    public OrbitButtonTask(OrbitButton tile) {
        this.tile = tile;
    }

    public OrbitButton getTile() {
        return tile;
    }
}
