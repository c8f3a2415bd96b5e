/*
 * Tests Utils.createRandomSample: from the even numbers 0 to 18, with 4 excluded, nine distinct
 * draws must come from include and never equal 4.
 */
package pelberen.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.HashSet;

import org.junit.Test;

public class UtilsTest {

	@Test
	public void randomSampleIsDistinctInsideIncludeAndOutsideExclude() {
		HashSet include = new HashSet();
		for (int i = 0; i < 10; i++)
			include.add(new Integer(i * 2));
		HashSet exclude = new HashSet();
		exclude.add(new Integer(4));
		// Ten values minus the excluded 4 leaves exactly nine eligible, so a sample of 9 must
		// contain all of them.
		ArrayList sample = Utils.createRandomSample(include, exclude, 100, 9);
		assertEquals(9, new HashSet(sample).size());
		assertTrue(include.containsAll(sample));
		assertFalse(sample.contains(new Integer(4)));
		// with no sets every index below max may be drawn
		assertEquals(5, new HashSet(Utils.createRandomSample(null, null, 5, 5)).size());
	}
}
