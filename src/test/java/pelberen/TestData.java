/*
 * Builds the fixtures the tests share. write puts text in a temporary file, and clusters makes a
 * seeded CSV of three separated point clouds. load passes that text through write and CSVLoader to
 * give a DataItemCollection. separation scores a finished layout by how far apart the clouds ended
 * up, comparing the cluster name that cluster reads from each item's third value.
 */
package pelberen;

import pelberen.data.CSVLoader;
import pelberen.data.DataItemCollection;
import pelberen.engine.Coordinate;
import pelberen.engine.LayoutModel;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;
import java.util.Random;

/**
 * Data files for the tests.
 */
public class TestData {

	/**
	 * Writes content to a new temporary file whose name ends in suffix
	 */
	public static File write(String suffix, String content) throws IOException {
		File file = File.createTempFile("pelberen", suffix);
		file.deleteOnExit();
		FileWriter out = new FileWriter(file);
		out.write(content);
		out.close();
		return file;
	}

	/**
	 * @return a CSV of three clear clusters of perCluster rows each, the cluster's name in the
	 *         third column
	 */
	public static String clusters(int perCluster) {
		// The fixed seed makes every call yield the same rows, so the layout thresholds the tests
		// assert stay repeatable.
		Random random = new Random(7);
		StringBuffer csv = new StringBuffer("x,y,cluster\nREAL,REAL,STRING\n");
		// Cluster c is centred at x = c*10 and y = (c % 2)*10, giving centres (0,0), (10,10) and
		// (20,0), each with unit Gaussian spread.
		for (int c = 0; c < 3; c++)
			for (int i = 0; i < perCluster; i++)
				csv.append((c * 10 + random.nextGaussian()) + "," + (c % 2 * 10 + random.nextGaussian())
					+ ",c" + c + "\n");
		return csv.toString();
	}

	public static DataItemCollection load(String content) throws Exception {
		CSVLoader loader = new CSVLoader(null, write(".csv", content).getPath());
		loader.readData();
		return loader.getDataItemCollection();
	}

	/**
	 * @return the mean layout distance between displayed items of different clusters over that
	 *         between items of the same cluster
	 */
	public static double separation(LayoutModel model) {
		List shown = model.getDisplayableItems();
		// A null displayable list means every item is shown, so indices then run over the whole
		// collection directly.
		int size = shown == null ? model.getDataItemCollection().getSize() : shown.size();
		double[] sums = new double[2];
		int[] counts = new int[2];
		for (int a = 0; a < size; a++)
			for (int b = a + 1; b < size; b++) {
				int i = shown == null ? a : ((Integer) shown.get(a)).intValue();
				int j = shown == null ? b : ((Integer) shown.get(b)).intValue();
				Coordinate p = model.getPosition(i), q = model.getPosition(j);
				// same is 1 for a pair within one cluster and 0 for a pair across clusters, and it
				// indexes sums and counts directly.
				int same = cluster(model, i).equals(cluster(model, j)) ? 1 : 0;
				sums[same] += Math.hypot(p.getX() - q.getX(), p.getY() - q.getY());
				counts[same]++;
			}
		// A ratio above 1 means items of different clusters lie farther apart than items of one
		// cluster; with no pair of one kind a count is zero and the result is NaN or infinite.
		return (sums[0] / counts[0]) / (sums[1] / counts[1]);
	}

	public static Object cluster(LayoutModel model, int index) {
		return model.getDataItemCollection().getDataItem(index).getValues()[2];
	}
}
