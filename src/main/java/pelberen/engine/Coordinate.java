/*
 * Extends Vect with x and y getters for the 2-D view, and fixes at two how many components lengths
 * and the layout use.
 */
package pelberen.engine;

/**
 * A position in the layout. The view and the export are 2-D, so only x and y are active; the
 * third and fourth components are those calcGravityForce and calcTimeForce act on.
 */
public class Coordinate extends Vect {

	protected static final int ACTIVE_DIMENSIONS = 2;

	/**
	 * @return the number of dimensions the layout uses
	 */
	public static int getActiveDimensions() {
		return ACTIVE_DIMENSIONS;
	}

	public double getX() {
		return get(0);
	}

	public double getY() {
		return get(1);
	}
}
