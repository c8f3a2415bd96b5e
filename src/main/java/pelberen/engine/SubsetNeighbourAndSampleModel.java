package pelberen.engine;

import pelberen.data.DataItemCollection;
import pelberen.gui.Viewer;
import pelberen.utils.NoPropertiesException;
import pelberen.utils.PropertiesHandler;
import pelberen.utils.Utils;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * A model that iterates over a subset of the points, with neighbours and
 * samples drawn from that subset.
 */

public class SubsetNeighbourAndSampleModel extends NeighbourAndSampleModel {
	protected ArrayList subset;
	protected HashSet subsetContents;
	protected int subsetSize;
	/**
	 * Static, so every instance shares it; initValues overwrites it from the properties.
	 */
	protected static int rootNFactor = 3; //can be overridden by properties
										  // file

	// property name for rootNFactor
	protected static final String ROOT_N_FACTOR = "rootNFactor";

	protected boolean kmeans = false;

	protected HashSet numbers;

	/**
	 * Constructor for a SubsetNeighbourAndSampleModel object.
	 *
	 * @param dataItems
	 *            the DataItemCollection to use for the model
	 * @param ec
	 *            the EndCriteria object to use
	 * @param viewer
	 *            the Viewer to use
	 */
	public SubsetNeighbourAndSampleModel(DataItemCollection dataItems,
			EndCriteria ec, Viewer viewer) {
		this(dataItems, ec, viewer, null);
	}

	/**
	 * Constructor for a SubsetNeighbourAndSampleModel object on a subset
	 * chosen by k-means.
	 *
	 * @param kmeansSubset
	 *            the indexes of the sqrt(N) DataItems to lay out, or null
	 *            for a random subset
	 */
	public SubsetNeighbourAndSampleModel(DataItemCollection dataItems,
			EndCriteria ec, Viewer viewer, ArrayList kmeansSubset) {
		super(dataItems, ec, viewer);
		kmeans = kmeansSubset != null;
		subset = kmeansSubset;
		// The subset holds the square root of the item count, rounded down, e.g. 1000 items give
		// 31.
		setSubsetSize((int) Math.sqrt(dataItems.getSize()));
		// Neighbours of each subset member are picked again with the subset as the candidate set
		// and the member itself excluded.
		for (int i = 0; i < subsetSize; i++) {
			int index = ((Integer) subset.get(i)).intValue();
			HashSet exclude = new HashSet();
			exclude.add(new Integer(index));
			neighbours.set(index, Utils.createRandomSample(
					new HashSet(subset),
					exclude,
					dataItems.getSize(),
					neighbourSize));
			randomizeSample(index);
			getDataItem(index).setColor(Color.red);
		}
	}

	/**
	 * Normalisation values come from the subset members only.
	 */
	public void doNormalise() {
		dataItems.calcNormValues(subset);
	}

	/**
	 * Loads in the properties from the properties file
	 */
	public void loadProperties() {
		super.loadProperties();
		try {
			PropertiesHandler propHandler = new PropertiesHandler(
					this,
					"SubsetNeighbourAndSampleModel");
			// Loaded after the inherited properties, so same-named keys here replace them.
			properties.putAll(propHandler.getProperties());
		} catch (NoPropertiesException npe) {
			System.err.println("couldn't load the properties for  "
					+ "SubsetNeighbourAndSampleModel");
			npe.printStackTrace();
		}
	}

	/**
	 * Initialises the values based on information from the properties file.
	 */
	public void initValues() {
		super.initValues();
		// The rootNFactor property must be present and numeric, or parseInt throws
		// NumberFormatException.
		rootNFactor = Integer.parseInt(properties.getProperty(ROOT_N_FACTOR));
	}

	/**
	 * Sets the subset to use
	 *
	 * @param subset
	 *            an ArrayList containing indexes of the subset of DataItems to
	 *            use.
	 */
	public void setSubset(ArrayList subset) {
		this.subset = subset;
	}

	/**
	 * Iterates through one iteration, where all the points are passed through
	 * the model engine.
	 */
	public void iterateFullSet() {
		try {
			super.doIteration();
		} catch (TooManyIterationsException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Iterates through one iteration over the subset only.
	 *
	 * @throws TooManyIterationsException
	 */
	public void doIteration() throws TooManyIterationsException {
		// Forces for all subset members are computed before any are integrated, so each force in a
		// pass uses the positions from the previous pass.
		for (int i = 0; i < subsetSize; i++) {
			calcForces(((Integer) subset.get(i)).intValue());
		}

		for (int i = 0; i < subsetSize; i++) {
			// The time force needs 4 active dimensions; gravity needs 3 or more.
			if (Coordinate.getActiveDimensions() == 4)
				calcTimeForce(((Integer) subset.get(i)).intValue());
			if (Coordinate.getActiveDimensions() >= 3)
				calcGravityForce(((Integer) subset.get(i)).intValue());
			integrateChanges(((Integer) subset.get(i)).intValue());

		}
		// Subset-only passes count toward numIterations the same as full passes.
		numIterations++;
	}

	/**
	 * Randomizes the sample for the DataItem at position [index]
	 *
	 * @param index
	 *            the index of the center DataItem
	 */
	protected void randomizeSample(int index) {
		// Current neighbours and the item itself form the exclusion set for its new sample.
		HashSet exclude = new HashSet((ArrayList) neighbours.get(index));
		exclude.add(new Integer(index));
		ArrayList newSample = Utils.createRandomSample(
				new HashSet(subset),
				exclude,
				dataItems.getSize(),
				sampleSize);
		samples.set(index, newSample);
	}

	/**
	 * Gets the items that this model lays out
	 *
	 * @return the subset
	 */
	public List getDisplayableItems() {
		return subset;
	}

	/**
	 * Gets the subset size
	 *
	 * @return the number of DataItems in the subset
	 */
	public int getSubsetSize() {
		return subset.size();
	}

	/**
	 * Sets the subset size, choosing a new random subset unless kmeans is set
	 *
	 * @param subsetSize
	 *            the new subset size
	 */
	public void setSubsetSize(int subsetSize) {
		// Clamped to the item count.
		subsetSize = Math.min(subsetSize, dataItems.getSize());
		// An unchanged size leaves the subset and both sizes untouched.
		if (this.subsetSize != subsetSize) {
			if (neighbourSize > subsetSize) {
				neighbourSize = subsetSize - 1;
			}
			if (sampleSize > subsetSize) {
				sampleSize = subsetSize - 1;
			}
			// Neighbours and samples must fit in the subsetSize - 1 other members; e.g. subset 5
			// with 4 and 4 becomes 2 and 2, subset 4 becomes 2 and 1.
			if ((neighbourSize + sampleSize) > (subsetSize - 1)) {
				neighbourSize = subsetSize / 2;
				sampleSize = (subsetSize - 1) / 2;
			}
			// With kmeans set, the existing subset list is kept and only its lookup set is
			// rebuilt.
			if (!kmeans) {
				subset = Utils.createRandomSample(
						null,
						null,
						dataItems.getSize(),
						subsetSize);
			}
			subsetContents = new HashSet(subset);

			this.subsetSize = subsetSize;
		}
	}

	/**
	 * Gets the approximated total system "error"
	 *
	 * @return the approximated total system "error"
	 */
	public synchronized double getApproxError() {
		return 0;
	}

	/**
	 * Gets the actual total system "error".
	 *
	 * @return the actual total system "error".
	 */
	public double getAvgError() {
		return 0;
	}

	/**
	 * Gets the approximated total system velocity
	 *
	 * @return the approximated total system velocity
	 */
	public synchronized double getApproxVelocity() {
		return 0;
	}

	/**
	 * Gets the actual total system velocity.
	 *
	 * @return the actual total system velocity.
	 */
	public double getAvgVelocity() {
		double totalVel = 0;
		for (int i = 0; i < subset.size(); i++) {
			int index = ((Integer) subset.get(i)).intValue();
			totalVel += ((Vect) velocity.get(index)).getLength();
		}
		// Averaged over subset members only; an empty subset gives 0/0, which is NaN.
		return totalVel / subset.size();
	}
}
