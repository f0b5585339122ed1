/*
 * Straight-line distance between two points; for 0,0 and 3,4 it returns 5.
 */
package app.game2;

public class Geometry {

	public static float distance(float x1, float y1, float x2, float y2) {
		float dx = x2 - x1;
		float dy = y2 - y1;
		double d = 0;
		try {
			d = Math.sqrt(dx * dx + dy * dy);
		} catch (Exception e) {
			return 0;
		}

		return ((float) d);
	}

}
