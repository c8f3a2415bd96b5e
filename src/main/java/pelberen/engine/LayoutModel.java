package pelberen.engine;

import pelberen.data.DataItemCollection;

import java.util.List;

/**
 * A model that lays out the items of a DataItemCollection, one iteration at a time.
 */
public interface LayoutModel {

	/**
	 * @return the DataItemCollection being laid out
	 */
	public DataItemCollection getDataItemCollection();

	/**
	 * @return the Integer indices of the items that the model lays out, or null for every item
	 */
	public List getDisplayableItems();

	/**
	 * @return the position of the item at index
	 */
	public Coordinate getPosition(int index);

	/**
	 * Iterates through one iteration of the model
	 *
	 * @throws TooManyIterationsException
	 *             when the EndCriteria has already ended the run
	 */
	public void doIteration() throws TooManyIterationsException;

	/**
	 * @return true when the EndCriteria ends the run, from the iterations done and
	 *         getAvgVelocity()
	 */
	public boolean hasEnded();

	/**
	 * @return the system velocity, kept from the last iteration
	 */
	public double getApproxVelocity();

	/**
	 * @return the system "error", kept from the last iteration
	 */
	public double getApproxError();
}
