/*
 * Checks the stress log CSVOut writes: a header, one time-stress row per call, and EXTRAPOLATE on
 * only the first row flagged true.
 */
package pelberen.data;

import static org.junit.Assert.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;

import org.junit.Test;

public class CSVOutTest {

	@Test
	public void stressLogMarksOnlyTheFirstSwitchToStable() throws Exception {
		// the fixed Windows name is one file name elsewhere, in the working directory
		Path file = Paths.get("C:\\Windows\\Desktop\\StressLog.csv");
		// a longer log of an earlier run leaves none of its tail
		Files.write(file, new byte[200]);
		CSVOut log = new CSVOut();
		log.writeStressToFile(0.5, 10, false);
		log.writeStressToFile(0.25, 20, true);
		log.writeStressToFile(0.125, 30, true);
		log.writeDistanceToFile(2);
		// Rows put time before stress, the reverse of the arguments, and writeDistanceToFile
		// prints its value as the double "2.0".
		assertEquals(Arrays.asList(new String[] {"Time (mS),Layout stress", "10,0.5",
			"20,0.25,EXTRAPOLATE", "30,0.125", "2.0"}),
			Files.readAllLines(file));
	}
}
