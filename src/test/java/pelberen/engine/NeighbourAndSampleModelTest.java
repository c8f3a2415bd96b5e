/*
 * Runs NeighbourAndSampleModel on the cluster fixture, calling doNormalise and then doIteration
 * until hasEnded. The run must meet its iteration limit exactly, pull the clusters apart and
 * report velocity and error. Each item's neighbours must stay sorted nearest last, distinct from
 * its samples and from the item itself, and end up inside its own cluster.
 */
package pelberen.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import pelberen.TestData;
import pelberen.data.DataItemCollection;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;

import org.junit.Test;

public class NeighbourAndSampleModelTest {

	/**
	 * doNormalise runs before any iteration; null is passed where ViewerTest gives the Viewer.
	 */
	private static NeighbourAndSampleModel model(DataItemCollection items, EndCriteria ec) {
		NeighbourAndSampleModel model = new NeighbourAndSampleModel(items, ec, null);
		model.doNormalise();
		return model;
	}

	@Test(timeout = 30000)
	public void layoutSeparatesClustersAndStopsAtItsIterations() throws Exception {
		NeighbourAndSampleModel model = model(TestData.load(TestData.clusters(40)),
			new EndCriteria(1, 150, 0, 0, 1));
		// A full model shows every item, which it reports as a null list instead of an index list.
		assertNull(model.getDisplayableItems());
		int iterations = 0;
		while (!model.hasEnded()) {
			model.doIteration();
			iterations++;
		}
		assertEquals(150, iterations);
		// Above 3, items of different clusters lie on average more than three times farther apart
		// than items of one cluster.
		assertTrue(TestData.separation(model) > 3);
		assertTrue(model.getApproxVelocity() > 0);
		assertTrue(model.getApproxError() > 0);
		// After the end, another step must throw TooManyIterationsException.
		try {
			model.doIteration();
			fail("the run has ended");
		} catch (TooManyIterationsException expected) {
		}
	}

	@Test(timeout = 30000)
	public void velocityCriterionEndsOnceTheLayoutSlowsDown() throws Exception {
		NeighbourAndSampleModel model = model(TestData.load(TestData.clusters(20)),
			new EndCriteria(2, 100000, 0.05, 0, 1));
		while (!model.hasEnded())
			model.doIteration();
		assertTrue(model.getAvgVelocity() < 0.05);
		// More than one step shows that the velocity rule did not end the run at its first check.
		assertTrue(model.numIterations > 1);
	}

	@Test
	public void nearerSampleItemsReplaceTheFarthestNeighbour() throws Exception {
		DataItemCollection items = TestData.load(TestData.clusters(20));
		NeighbourAndSampleModel model = model(items, new EndCriteria(1, 30, 0, 0, 1));
		while (!model.hasEnded())
			model.doIteration();
		for (int i = 0; i < items.getSize(); i++) {
			ArrayList neighbours = (ArrayList) model.neighbours.get(i);
			ArrayList sorted = new ArrayList(neighbours);
			Collections.sort(sorted, new NeighbourComparator(items, i));
			assertEquals(sorted, neighbours);
			HashSet taken = new HashSet(neighbours);
			taken.addAll((ArrayList) model.samples.get(i));
			// No index is both neighbour and sample, so their union has exactly neighbourSize +
			// sampleSize members.
			assertEquals(model.neighbourSize + model.sampleSize, taken.size());
			assertFalse(taken.contains(new Integer(i)));
			// after 30 passes every neighbour of an item lies in its own cluster
			for (int n = 0; n < neighbours.size(); n++)
				assertEquals(TestData.cluster(model, i),
					TestData.cluster(model, ((Integer) neighbours.get(n)).intValue()));
		}
	}
}
