/*
 * Animates an actor along its own rectangular outline. act advances a lead distance by speed on
 * each call and keeps four trailing distances behind it at fixed gaps. pointAt turns each distance
 * into coordinates on the scaled rectangle, and draw layers the base, the on or off layer, the
 * overlay and the shrinking dots. perimeter must match the scaled size for pointAt to cover the
 * whole outline, so every setScale variant recomputes it. reset drops all regions and points so
 * that none of these layers are drawn afterwards.
 */
package app.game;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * A button that draws a base texture, an on or off layer, and up to five shrinking dots that chase
 * each other around its outline while toggled or hinted.
 */
public class OrbitButton extends Actor {
    public int icon = 1;
    public Boolean toggled;
    public Boolean hinted;
    /**
     * This is the distance the lead dot moves on each act call, in outline units; delta is not
     * used, so the orbit speed follows the frame rate.
     */
    float speed = 4f;
    /**
     * These are the gaps between successive dots along the outline: offset from the lead to the
     * second dot, then spacingA, spacingB and spacingC; the uniform setScale rescales all four.
     */
    float offset = 15;
    float spacingA = 10;
    float spacingB = 10;
    float spacingC = 5;
    /**
     * The lead dot's distance along the outline runs from 0 up to perimeter; distanceB to
     * distanceE hold the trailing dots.
     */
    float distance = 0;
    float distanceB = 0;
    float distanceC = 0;
    float distanceD = 0;
    float distanceE = 0;
    TextureRegion normalRegion, offRegion,  dotRegion, onRegion, overlayRegion;
    public ButtonSlot owner;
    /**
     * perimeter is the outline length, 2 times width plus 2 times height at the current scale;
     * pointAt relies on it for the bottom edge.
     */
    float perimeter;
    /**
     * These points are computed in act and read in draw; they stay null until the first act while
     * toggled or hinted, and again after reset.
     */
    Point dotPointA, dotPointB, dotPointC, dotPointD, dotPointE;
    public OrbitButton(int icon, TextureRegion normalRegion, TextureRegion offRegion, TextureRegion onRegion, float width, float height){
        this.toggled = false;
        this.hinted = false;
        // The stored size is 5 smaller than the given width and height, and perimeter below is
        // computed from it at scale 1; 105 by 105 gives 100 by 100 and a perimeter of 400.
        setBounds(-65, -65, width - 5, height - 5);
        this.icon = icon;
        this.normalRegion = normalRegion;
        this.offRegion = offRegion;
        this.onRegion = onRegion;

        perimeter = 2 * getWidth() + 2 * getHeight();
    }

    // Maps a distance along the outline to a point, clockwise from the top-left corner
    public Point pointAt(float p) {
        // Top edge, left to right: with width 100, height 50, scale 1 and center (0, 0), p 30
        // gives (-20, 25).
        if(p >= 0 && p < (getWidth() * getScaleX())) {
            return new Point(centerX() - (getWidth() * getScaleX()) / 2 + p, centerY() + (getHeight() * getScaleY()) / 2);
        }
        else if(p >= (getWidth() * getScaleX()) && p < (getWidth() * getScaleX()) + (getHeight() * getScaleY())) {
            // Right edge, top to bottom: p 120 gives (50, 5).
            return new Point(centerX() + (getWidth() * getScaleX()) / 2, centerY() + (getHeight() * getScaleY()) / 2 - (p - (getWidth() * getScaleX())));    
        }
        else if(p >= (getWidth() * getScaleX()) + (getHeight() * getScaleY()) && p < 2 * (getWidth() * getScaleX()) + (getHeight() * getScaleY())  ) {
            // Bottom edge, right to left: perimeter minus p minus height is the distance still
            // left to the bottom-left corner, so with perimeter 300, p 170 gives 80 and the point
            // (30, -25).
            return new Point(centerX() - (getWidth() * getScaleX()) / 2 + (perimeter - p - (getHeight() * getScaleY())), centerY() - (getHeight() * getScaleY()) / 2);  
        }
        else if(p >= 2 * (getWidth() * getScaleX()) + (getHeight() * getScaleY()) && p <= perimeter ) {
            // Left edge, bottom to top: p 280 gives (-50, 5), and p equal to perimeter lands on
            // the top-left corner.
            return new Point(centerX() - (getWidth() * getScaleX()) / 2, centerY() - (getHeight() * getScaleY()) / 2 + (p - (2 * (getWidth() * getScaleX()) + (getHeight() * getScaleY()))));  
        }
        else if(p <= perimeter) {
            // Negative distances reach this branch and give no point, so draw skips that dot.
            return null;
        }
        // Distances beyond the perimeter map to the top-left starting corner.
        return new Point(centerX() - (getWidth() * getScaleX()) / 2 + 0, centerY() + (getHeight() * getScaleY()) / 2);
    }

    public void reset() {
        // With every region null, draw paints none of its layers or dots, while act still
        // recomputes the dot points as long as the button is toggled or hinted.
        this.normalRegion = null;
        this.offRegion = null;
        this.dotRegion = null;
        this.onRegion = null;
        this.overlayRegion = null;
        this.dotPointA = null;
        this.dotPointB = null;
        this.dotPointC = null;
        this.dotPointD = null;
        this.dotPointE = null;
    }

    public void setCenter(float x, float y) {
        // Offsets by the unscaled half size, matching centerX and centerY.
        this.setPosition(x - getWidth()/2, y - getHeight()/2);
    }

    public void setDotRegion(TextureRegion dotRegion) {
        this.dotRegion = dotRegion;
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        // While the button is neither toggled nor hinted the distances stay frozen, so the dots
        // resume from where they stopped.
        if(!toggled && !hinted) {
            return;
        }

        distance += speed;
        // Wraps to 0 only after passing the perimeter: with speed 4 and perimeter 400, 396 goes to
        // 400 and is kept, and the next step gives 0.
        if(distance > perimeter) {
            distance = 0;
        }
        dotPointA = pointAt(distance);
        // Each trailing dot sits a fixed distance behind the one ahead, wrapped onto the outline.
        // Example: distance 5, offset 15, perimeter 300 gives distanceB 290.
        distanceB = distance - offset;
        if(distanceB < 0) {
            distanceB = perimeter + distanceB;
        }
        dotPointB = pointAt(distanceB);

        // The gaps add up, so with the defaults dots C, D and E sit 25, 35 and 40 units behind the
        // lead; a single wrap is enough only while the total gap is shorter than the perimeter,
        // otherwise the value stays negative and pointAt returns null.
        distanceC = distanceB - spacingA;
        if(distanceC < 0) {
            distanceC = perimeter + distanceC;
        }
        dotPointC = pointAt(distanceC);

        distanceD = distanceC - spacingB;
        if(distanceD < 0) {
            distanceD = perimeter + distanceD;
        }
        dotPointD = pointAt(distanceD);

        distanceE = distanceD - spacingC;
        if(distanceE < 0) {
            distanceE = perimeter + distanceE;
        }
        dotPointE = pointAt(distanceE);
    }

    public float centerX() {
        // Uses the unscaled width; draw applies the scale around this center through its origin
        // arguments.
        return getX() + getWidth()/2;
    }

    public void setOverlayRegion(TextureRegion overlayRegion) {
        this.overlayRegion = overlayRegion;
    }

    public float centerY() {
        return getY() + getHeight()/2;
    }

    public TextureRegion getDotRegion() {
        return dotRegion;
    }

    public TextureRegion getOverlayRegion() {
        return overlayRegion;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);

        if(normalRegion != null) {
            // Each layer is placed by its unscaled size with its origin at the middle, so scale
            // and rotation act around the button's center.
            batch.draw(normalRegion, centerX() - getWidth()/2, centerY() - getHeight()/2, 
                                      getWidth()/2, getHeight()/2,
                                      getWidth(), getHeight(),
                                      getScaleX(), getScaleY(),
                                      getRotation());
        }

        // When toggled, the on layer is drawn with the overlay above it; otherwise only the off
        // layer goes over the base.
        if(toggled) {
            if(onRegion != null) {
                batch.draw(onRegion, centerX() - getWidth()/2, centerY() - getHeight()/2, 
                                      getWidth()/2, getHeight()/2,
                                      getWidth(), getHeight(),
                                      getScaleX(), getScaleY(),
                                      getRotation());
            }

            if(overlayRegion != null) {
                batch.draw(overlayRegion, centerX() - getWidth()/2, centerY() - getHeight()/2, 
                                      getWidth()/2, getHeight()/2,
                                      getWidth(), getHeight(),
                                      getScaleX(), getScaleY(),
                                      getRotation());
            }
        }
        else {
            if(offRegion != null) {
                batch.draw(offRegion, centerX() - getWidth()/2, centerY() - getHeight()/2, 
                                      getWidth()/2, getHeight()/2,
                                      getWidth(), getHeight(),
                                      getScaleX(), getScaleY(),
                                      getRotation());
            }
        }

        // Dots are drawn only while toggled or hinted and a dot texture is set
        if(!toggled && !hinted || dotRegion == null) {
            return;
        }

        if(dotPointA != null) {
            // Each dot is drawn at its region's own size, centered on its point, with the lead at
            // the button's scale and the trailing dots at 0.8, 0.6, 0.4 and 0.2 of it.
            batch.draw(dotRegion, dotPointA.x - dotRegion.getRegionWidth()/2f, dotPointA.y - dotRegion.getRegionHeight()/2f, 
                                      dotRegion.getRegionWidth()/2f, dotRegion.getRegionHeight()/2f,
                                      dotRegion.getRegionWidth(), dotRegion.getRegionHeight(),
                                      getScaleX(), getScaleY(),
                                      getRotation());
        }
        
        if(dotPointB != null) {
            batch.draw(dotRegion, dotPointB.x - dotRegion.getRegionWidth()/2f, dotPointB.y - dotRegion.getRegionHeight()/2f, 
                                      dotRegion.getRegionWidth()/2f, dotRegion.getRegionHeight()/2f,
                                      dotRegion.getRegionWidth(), dotRegion.getRegionHeight(),
                                      getScaleX()*0.8f, getScaleY()*0.8f,
                                      getRotation());
        }
        
        if(dotPointC != null) {
            batch.draw(dotRegion, dotPointC.x - dotRegion.getRegionWidth()/2f, dotPointC.y - dotRegion.getRegionHeight()/2f, 
                                      dotRegion.getRegionWidth()/2f, dotRegion.getRegionHeight()/2f,
                                      dotRegion.getRegionWidth(), dotRegion.getRegionHeight(),
                                      getScaleX()*0.6f, getScaleY()*0.6f,
                                      getRotation());
        }
        
        if(dotPointD != null) {
            batch.draw(dotRegion, dotPointD.x - dotRegion.getRegionWidth()/2f, dotPointD.y - dotRegion.getRegionHeight()/2f, 
                                      dotRegion.getRegionWidth()/2f, dotRegion.getRegionHeight()/2f,
                                      dotRegion.getRegionWidth(), dotRegion.getRegionHeight(),
                                      getScaleX()*0.4f, getScaleY()*0.4f,
                                      getRotation());
        }
        
        if(dotPointE != null) {    
            batch.draw(dotRegion, dotPointE.x - dotRegion.getRegionWidth()/2f, dotPointE.y - dotRegion.getRegionHeight()/2f, 
                                      dotRegion.getRegionWidth()/2f, dotRegion.getRegionHeight()/2f,
                                      dotRegion.getRegionWidth(), dotRegion.getRegionHeight(),
                                      getScaleX()*0.2f, getScaleY()*0.2f,
                                      getRotation());
        }
    }

    @Override
    public void setScale(float scale) {
        // A uniform scale also scales every distance along the outline by its change from the old
        // scale, so the dots keep the same relative spacing and position.
        float ratio = scale / getScaleX();
        super.setScale(scale);
        perimeter = 2 * (getWidth() * getScaleX()) + 2 * (getHeight() * getScaleY());
        // Example: going from scale 1 to 2 on a 100 by 100 button gives ratio 2 and perimeter 800,
        // and a lead distance of 50 becomes 100, the same spot on the outline.
        distance *= ratio;
        distanceB *= ratio;
        distanceC *= ratio;
        distanceD *= ratio;
        distanceE *= ratio;
        offset *= ratio;
        spacingA *= ratio;
        spacingB *= ratio;
        spacingC *= ratio;
    }

    @Override
    public void setScale(float scaleX, float scaleY) {
        // Unlike the uniform setScale, this and the single-axis overloads only refresh perimeter
        // and leave the stored distances and gaps unchanged.
        super.setScale(scaleX, scaleY);
        perimeter = 2 * (getWidth() * getScaleX()) + 2 * (getHeight() * getScaleY());
    }

    
    @Override
    public void setScaleX(float scaleX) {
        super.setScaleX(scaleX);
        perimeter = 2 * (getWidth() * getScaleX()) + 2 * (getHeight() * getScaleY());
    }

    
    @Override
    public void setScaleY(float scaleY) {
        super.setScaleY(scaleY);
        perimeter = 2 * (getWidth() * getScaleX()) + 2 * (getHeight() * getScaleY());
    }

    
}
