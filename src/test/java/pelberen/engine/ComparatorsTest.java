/*
 * Checks the two index comparators. NeighbourComparator orders item indices by descending desired
 * distance from one fixed item. IndicesComparator orders indices by the values held at those
 * positions of a list.
 */
package pelberen.engine;

import static org.junit.Assert.assertEquals;

import pelberen.TestData;
import pelberen.gui.IndicesComparator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

public class ComparatorsTest {

	@Test
	public void neighbourComparatorSortsFarthestFirst() throws Exception {
		ArrayList indices = new ArrayList(Arrays.asList(new Integer[] {new Integer(1),
			new Integer(3), new Integer(2)}));
		// From item 0 at x=0, items 1, 2 and 3 lie at 1, 5 and 2, so farthest first gives 2, 3, 1.
		Collections.sort(indices, new NeighbourComparator(TestData.load("x\nREAL\n0\n1\n5\n2\n"), 0));
		assertEquals(Arrays.asList(new Integer[] {new Integer(2), new Integer(3), new Integer(1)}),
			indices);
	}

	@Test
	public void indicesComparatorSortsIndicesByTheirValues() {
		ArrayList values = new ArrayList(Arrays.asList(new String[] {"c", "a", "b"}));
		ArrayList indices = new ArrayList(Arrays.asList(new Integer[] {new Integer(0),
			new Integer(1), new Integer(2)}));
		Collections.sort(indices, new IndicesComparator(values));
		// Index 1 holds "a", 2 holds "b" and 0 holds "c", so value order yields 1, 2, 0.
		assertEquals(Arrays.asList(new Integer[] {new Integer(1), new Integer(2), new Integer(0)}),
			indices);
	}
}
