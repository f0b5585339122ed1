/*
 * Actor that draws a progress bar as a base image with a fill image clipped from its left edge in
 * proportion to value over maxValue. startFill resets value and runs the bar up to full over
 * fillSpeed seconds, calling onStart at zero and onFull at the top. It then drains by one unit per
 * second, and on reaching empty pauses and calls onEmpty once per listener set.
 */
package app.game2;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class FillBar extends Actor {
	
	Boolean paused = true;
	public Boolean filling = true;
	Boolean notified = false;
	
	float value = 0;
	float maxValue = 0;
	TextureRegion baseRegion;
	TextureRegion fillRegion;
	TextureRegion clippedRegion;
	
	public static interface ProgressListener {
		public void onStart();
		public void onEmpty();
		public void onFull();
	}
	ProgressListener listener;
	
	/**
	 * Seconds a full fill takes: each frame adds maxValue times delta divided by this, so with 2 a
	 * maxValue of 10 gains 5 per second.
	 */
	float fillSpeed = 2;

	public FillBar(TextureRegion base,TextureRegion fill, float centerX,float centerY) {
		this.baseRegion = base;
		this.fillRegion = fill;
		this.setBounds(centerX-base.getRegionWidth()/2f, centerY-base.getRegionHeight()/2f, base.getRegionWidth(), base.getRegionHeight());
		this.setOrigin(0, this.getHeight()/2);
	}
	
	public float getCenterX() {
		return this.getX() + this.getWidth()/2;
	}
	public float getCenterY() {
		return this.getY() + this.getHeight()/2;
	}
	
	public float getValue() {
		return value;
	}

	public void setValue(float value) {
		this.value = value;
	}
	
	public void addValue(float delta) {
		if (this.value + delta > maxValue) {
			this.value = maxValue;
		} else {
			this.value += delta;
		}
	}
	
	public void setListener(ProgressListener listener) {
		this.listener = listener;
		this.notified = false;
	}
	
	public void start() {
		this.paused = false;
	}
	public void reset() {
		this.paused = true;
	}
	
	public void startFill(float maxValue) {
		this.filling = true;
		this.value = 0;
		this.maxValue = maxValue;
		this.paused = false;
	}
	
	public float getMaxValue() {
		return maxValue;
	}
	
	public void act(float delta) {
		super.act(delta);
		
		if (!paused && maxValue > 0) {
			
			if (filling) {
				
				if (value == 0) {
					if (listener != null) listener.onStart();
				}
				
				this.setValue(value + maxValue*delta/fillSpeed);
				
				if (value > maxValue) {
					value = maxValue;
					filling = false;
					// Clipped width is the fill width scaled by value over maxValue; for a 200
					// pixel fill at value 5 of 10 it keeps the left 100 pixels.
					clippedRegion = fillRegion.split((int) ((fillRegion.getRegionWidth()/maxValue)*value), fillRegion.getRegionHeight())[0][0];
					if (listener != null) listener.onFull();
					
				} else if (fillRegion.getRegionWidth()/maxValue*value >= 1) {
					clippedRegion = fillRegion.split((int) ((fillRegion.getRegionWidth()/maxValue)*value), fillRegion.getRegionHeight())[0][0];
				}
			} else {
				if (value > 0) {
					value = value - delta;
					// Once the drained width is under one pixel the bar snaps to empty, and the
					// next frame takes the empty branch that pauses and notifies.
					if (fillRegion.getRegionWidth()/maxValue*value < 1) {
						value = 0;
						clippedRegion = null;
					} else {
						clippedRegion = fillRegion.split((int) (fillRegion.getRegionWidth()/maxValue*value), fillRegion.getRegionHeight())[0][0];
					}
				} else {
					paused = true;
					setValue(0);
					clippedRegion = null;
					if (!notified && listener != null) {
						notified = true;
						listener.onEmpty();
					}
				}
			}
		}
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		
		if (baseRegion != null) {
			batch.draw(baseRegion, getCenterX() - baseRegion.getRegionWidth()/2f, getCenterY() - baseRegion.getRegionHeight()/2f, getOriginX(), getOriginY(),
					baseRegion.getRegionWidth(), baseRegion.getRegionHeight(), getScaleX(), getScaleY(), getRotation());
		}
		
		if (clippedRegion != null) {
			
			batch.draw(clippedRegion, getCenterX() - fillRegion.getRegionWidth()/2f, getCenterY() - fillRegion.getRegionHeight()/2f, getOriginX(), getOriginY(),
					clippedRegion.getRegionWidth(), clippedRegion.getRegionHeight(), getScaleX(), getScaleY(), getRotation());
			
		}
	}
}
