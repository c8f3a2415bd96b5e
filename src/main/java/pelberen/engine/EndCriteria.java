package pelberen.engine;

/**
 * An object that represents whether the iteration needs to be stopped or not
 */
public class EndCriteria {
	protected int criteria;
	protected int its;
	protected double vel;
	protected int conIts;
	protected int N;
	protected int actualItsToStop;
	protected boolean nonStop;

	/**
	 * Constructor for an EndCriteria object. Valid values for crit are:
	 * 1 (iterations), 2 (velocity), 3 (condition iterations) and 4 (all)
	 *
	 * @param vel
	 *            the maximum velocity the layout can be when the iteration
	 *            stops.
	 * @param it
	 *            the maximum number of iterations that can be performed.
	 * @param number
	 *            the number of iterations that must be performed before
	 *            the condition criteria can stop the iteration.
	 * @param N
	 *            the multiplier applied to the maximum number of iterations
	 * @param crit
	 *            the criteria used for stopping the iteration
	 */
	public EndCriteria(int crit, int it, double vel, int number, int N) {
		nonStop = false;
		criteria = crit;
		its = it;
		this.vel = vel;
		conIts = number;
		this.N = N;
		// For example, it 100 and N 3 make 300 the iteration cap.
		actualItsToStop = N * its;
	}

	public int getCrit() {
		return criteria;
	}

	public void setN(int n) {
		N = n;
		actualItsToStop = N * its;
	}

	/**
	 * Determines if iteration can be stopped
	 *
	 * @param i
	 *            the current iteration
	 * @param v
	 *            the current velocity
	 * @return true if iteration can be stopped otherwise false.
	 */
	public boolean isThisEnd(int i, double v) {
		// After turnOff this always returns false, regardless of criteria.
		if (nonStop)
			return false;
		// At the cap, criteria 1 and 4 stop outright; criteria 2 and 3 stop there only if velocity
		// is below vel and at least conIts iterations have run.
		if (i >= actualItsToStop
			&& (criteria == 1
				|| criteria == 4 || (v < vel && i >= conIts)))
			return true;
		// Requires i > 0, so the starting velocity can never end iteration 0.
		// Criterion 3 is left to the conIts rule below.
		if (v < vel && i > 0 && (criteria == 2 || criteria == 4))
			return true;
		// Criterion 3 stops after conIts iterations whatever the velocity.
		if (i >= conIts)
			return criteria == 3
				|| criteria == 4;
		return false;
	}

	/**
	 * Stops iteration checking
	 */
	public void turnOff() {
		nonStop = true;
	}

	/**
	 * @return the maximum number of iterations
	 */
	public int getMaxIterations() {
		return its;
	}

	/**
	 * @return the velocity below which iteration can stop
	 */
	public double getMinVelocity() {
		return vel;
	}

}
