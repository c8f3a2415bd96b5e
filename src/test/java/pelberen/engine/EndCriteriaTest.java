/*
 * Checks that EndCriteria's first argument picks the stop rule. 1 ends at the iteration limit, 2
 * when velocity falls below the threshold, 3 at the condition iteration count, and 4 on either the
 * velocity or the condition test.
 */
package pelberen.engine;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class EndCriteriaTest {

	@Test
	public void eachCriterionEndsOnItsOwnCondition() {
		// iterations: 100, velocity: 0.5, condition iterations: 20
		EndCriteria iterations = new EndCriteria(1, 100, 0.5, 20, 1);
		assertFalse(iterations.isThisEnd(99, 0.1));
		assertTrue(iterations.isThisEnd(100, 9));
		EndCriteria velocity = new EndCriteria(2, 100, 0.5, 20, 1);
		// At iteration 0 a low velocity does not end the run yet.
		assertFalse(velocity.isThisEnd(0, 0.1));
		// Iteration 150 passes the limit of 100, yet mode 2 ignores the limit while velocity stays
		// above 0.5.
		assertFalse(velocity.isThisEnd(150, 0.6));
		assertTrue(velocity.isThisEnd(1, 0.4));
		EndCriteria condition = new EndCriteria(3, 100, 0.5, 20, 1);
		assertFalse(condition.isThisEnd(19, 0.1));
		assertTrue(condition.isThisEnd(20, 9));
		assertTrue(condition.isThisEnd(20, 0.1));
		EndCriteria all = new EndCriteria(4, 100, 0.5, 20, 1);
		assertFalse(all.isThisEnd(5, 9));
		assertTrue(all.isThisEnd(5, 0.1));
		assertTrue(all.isThisEnd(20, 9));
	}

}
