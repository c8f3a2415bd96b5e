/*
 * Checks getDesiredDist. A numeric gap is divided by its field's standard deviation, a differing
 * string adds 1, and an empty value adds nothing. calcNormValues recomputes the deviation from a
 * chosen subset of items.
 */
package pelberen.data;

import static org.junit.Assert.assertEquals;

import pelberen.TestData;

import java.util.ArrayList;

import org.junit.Test;

public class DataItemCollectionTest {

	@Test
	public void desiredDistNormalisesNumbersCountsStringsAndSkipsGaps() throws Exception {
		// x: 0, 2, 4 has standard deviation sqrt(8/3); c never varies and counts nothing
		DataItemCollection items = TestData.load(
			"x,s,c\nREAL,STRING,INT\n0,a,5\n2,a,5\n4,b,5\n,b,5\n");
		double sd = Math.sqrt(8.0 / 3);
		assertEquals(2 / sd, items.getDesiredDist(0, 1), 1e-9);
		// Items 0 and 2 differ by 4 in x, giving (4/sd)² = 16/sd², plus 1 for a against b, all
		// under the square root.
		assertEquals(Math.sqrt(16 / sd / sd + 1), items.getDesiredDist(0, 2), 1e-9);
		// an empty x on one side leaves only the strings
		assertEquals(1, items.getDesiredDist(0, 3), 1e-9);
		assertEquals(0, items.getDesiredDist(2, 3), 1e-9);
	}

	@Test
	public void calcNormValuesTakesTheSpreadOfTheGivenItemsAlone() throws Exception {
		DataItemCollection items = TestData.load("x\nINT\n0\n2\n10\n");
		ArrayList firstTwo = new ArrayList();
		firstTwo.add(new Integer(0));
		firstTwo.add(new Integer(1));
		items.calcNormValues(firstTwo);
		// the standard deviation of 0 and 2 is 1
		assertEquals(2, items.getDesiredDist(0, 1), 1e-9);
		// The gap 10 - 0 over the subset deviation 1 stays 10, even though item 2 was left out of
		// the spread.
		assertEquals(10, items.getDesiredDist(0, 2), 1e-9);
	}
}
