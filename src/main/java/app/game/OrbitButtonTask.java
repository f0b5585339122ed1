package app.game;

/**
 * A runnable that carries the button it acts on.
 */
public abstract class OrbitButtonTask implements Runnable {
    OrbitButton ring;
    public OrbitButtonTask(OrbitButton ring) {
        this.ring = ring;
    }

    public OrbitButton getRing() {
        return ring;
    }
}
