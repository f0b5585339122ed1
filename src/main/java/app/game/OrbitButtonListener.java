package app.game;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * Holds the button it was attached to; clicks go to the base listener's behavior.
 */
public class OrbitButtonListener extends ClickListener {

    public OrbitButton ring;
    public OrbitButtonListener (OrbitButton ring) {
        this.ring = ring;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        super.clicked(event, x, y);
    }
}
