/*
 * Click listener that keeps a reference to one OrbitButton, while its clicked handler only runs
 * the base ClickListener behaviour.
 */
package app.game;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public class OrbitButtonListener extends ClickListener {

    public OrbitButton tile;
    public OrbitButtonListener (OrbitButton tile) {
        this.tile = tile;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        super.clicked(event, x, y);
    }
}
