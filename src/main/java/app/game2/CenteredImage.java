/*
 * Image actor that can be centred on a point and turned about its middle; setCenter needs the size
 * to be set first, as it subtracts half of it.
 */
package app.game2;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class CenteredImage extends Image {
	public CenteredImage(Texture texture) {
		super(texture);
	}
	public CenteredImage(TextureRegion region) {
		super(region);
	}
	public void centerOrigin() {
		this.setOrigin(this.getWidth()/2, this.getHeight()/2);
	}
	public void setCenter(float x, float y) {
		this.setPosition(x-this.getWidth()/2, y-this.getHeight()/2);
	}
}
