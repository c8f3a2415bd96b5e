/*
 * Checks that SubsetNeighbourAndSampleModel picks a subset, colours it red and the rest black, and
 * moves items outside it through iterateFullSet. Later passes lay out only the subset, and counted
 * with that full pass they reach the iteration limit.
 */
package pelberen.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import pelberen.TestData;
import pelberen.data.DataItemCollection;

import java.awt.Color;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;

public class SubsetNeighbourAndSampleModelTest {

	@Test(timeout = 30000)
	public void laysOutOnlyItsRedSubsetAndCountsItsPasses() throws Exception {
		// 102 items give an even subset of 10, where neighbours and samples must still fit
		DataItemCollection items = TestData.load(TestData.clusters(34));
		SubsetNeighbourAndSampleModel model = new SubsetNeighbourAndSampleModel(items,
			new EndCriteria(1, 200, 0, 0, 1), null);
		model.doNormalise();
		List subset = model.getDisplayableItems();
		assertEquals(10, new HashSet(subset).size());
		for (int i = 0; i < items.getSize(); i++)
			assertEquals(subset.contains(new Integer(i)) ? Color.red : Color.black,
				items.getDataItem(i).getColor());
		int outside = 0;
		while (subset.contains(new Integer(outside)))
			outside++;
		// outside is the lowest index not in the subset, watched to see which passes move it.
		double startX = model.getPosition(outside).getX();
		model.iterateFullSet();
		double fullSetX = model.getPosition(outside).getX();
		assertNotEquals(startX, fullSetX, 0);
		// the full pass and the subset passes both count
		int passes = 1;
		while (!model.hasEnded()) {
			model.doIteration();
			passes++;
		}
		assertEquals(200, passes);
		// Matching fullSetX exactly shows that the subset passes never moved the outside item.
		assertEquals(fullSetX, model.getPosition(outside).getX(), 0);
		assertTrue(TestData.separation(model) > 2);
	}
}
