/*
 * Image button built from texture regions that can be placed, and rotated or scaled, about its
 * centre rather than its lower-left corner.
 */
package app.game2;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class CenteredButton extends ImageButton {
	
	public CenteredButton(TextureRegion up, TextureRegion down) {
		super(new TextureRegionDrawable(up), new TextureRegionDrawable(down));
		this.setTransform(true);
	}
	
	public CenteredButton(TextureRegion up, TextureRegion down, TextureRegion check) {
		super(new TextureRegionDrawable(up), new TextureRegionDrawable(down), new TextureRegionDrawable(check));
		this.setTransform(true);
	}
	
	public float getCenterX() {
		return this.getX() + this.getWidth()/2;
	}
	public float getCenterY() {
		return this.getY() + this.getHeight()/2;
	}
	/**
	 * Positions by centre: a 100 by 40 button centred at 200, 300 gets its corner at 150, 280.
	 */
	public void setCenter(float x, float y) {
		this.setPosition(x-this.getWidth()/2, y-this.getHeight()/2);
	}
	public void centerOrigin() {
		this.setOrigin(this.getWidth()/2, this.getHeight()/2);
	}
}
