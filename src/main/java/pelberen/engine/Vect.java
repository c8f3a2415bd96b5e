/*
 * Serves as the mutable vector for positions, velocities and forces. add and scale change all four
 * components in place. getLength measures only the first Coordinate.getActiveDimensions()
 * components, so the extra components can move but never count toward distances.
 */
package pelberen.engine;

/**
 * A vector in the layout space, with a component for each of the four dimensions a Coordinate
 * can have; its length counts only the active dimensions.
 */
public class Vect {

	/**
	 * Always four, so any Vect can be added to any Coordinate whatever the active dimensions.
	 */
	protected double[] components = new double[4];

	/**
	 * @return the component of dimension dim (0 x, 1 y, 2 z, 3 t)
	 */
	public double get(int dim) {
		return components[dim];
	}

	public void set(int dim, double value) {
		components[dim] = value;
	}

	/**
	 * Adds v, multiplied by factor, to this vector
	 */
	public void add(Vect v, double factor) {
		for (int dim = 0; dim < components.length; dim++)
			components[dim] += v.components[dim] * factor;
	}

	/**
	 * Multiplies this vector by factor
	 */
	public void scale(double factor) {
		for (int dim = 0; dim < components.length; dim++)
			components[dim] *= factor;
	}

	/**
	 * @return the length of the vector over the active dimensions
	 */
	public double getLength() {
		double sum = 0;
		for (int dim = 0; dim < Coordinate.getActiveDimensions(); dim++)
			sum += components[dim] * components[dim];
		return Math.sqrt(sum);
	}
}
