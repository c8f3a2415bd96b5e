package pelberen.engine;

import pelberen.data.DataItemCollection;

import java.util.Comparator;

/**
 * A Comparator class that can be used to order neighbourhood DataItems based on
 * desired distances.
 */
public class NeighbourComparator implements Comparator {

	private DataItemCollection dataItems;
	private int index;

	/**
	 * Constructor for a NeighbourComparator object.
	 *
	 * @param dataItems
	 *            the DataItemCollection containing the DataItems and desired
	 *            distances.
	 * @param index
	 *            the index value of the center DataItem
	 */
	public NeighbourComparator(DataItemCollection dataItems, int index) {
		this.dataItems = dataItems;
		this.index = index;
	}

	/**
	 * Compares 2 DataItems
	 *
	 * @param o1
	 *            an Integer holding the index of a DataItem
	 * @param o2
	 *            an Integer holding the index of a DataItem
	 * @return -1 if o1's desired distance to the center DataItem is greater
	 *         than o2's, 1 if o1's desired distance to the center DataItem
	 *         is lesser than o2's, or 0 if they are equal.
	 */
	@Override
	public int compare(Object o1, Object o2) {
		// Both arguments must be Integer DataItem indexes; anything else throws
		// ClassCastException.
		int obj1 = ((Integer) o1).intValue();
		int obj2 = ((Integer) o2).intValue();

		if (dataItems.getDesiredDist(index, obj1) == dataItems.getDesiredDist(
			index,
			obj2))
			return 0;
		// Reversed order: the item with the larger desired distance sorts first, so sorting gives
		// descending desired distance from the centre item.
		if (dataItems.getDesiredDist(index, obj1) < dataItems.getDesiredDist(
			index,
			obj2))
			return 1;
		return -1;
	}

	@Override
	public boolean equals(Object obj) {
		return false;
	}
}
