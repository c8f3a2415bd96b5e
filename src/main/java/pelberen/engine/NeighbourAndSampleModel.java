/*
 * Runs a spring layout in which each item keeps a short neighbour list, sorted farthest first by
 * data distance, and a fresh random sample every pass. An iteration first gathers the spring
 * forces on every item from its neighbours and sample. During that pass, sample items nearer in
 * data space than the farthest neighbour take its place. Only after every force is gathered are
 * velocities and positions updated, so all forces come from the same positions. The pass's error
 * and velocity are then published under the object's lock for other threads to read.
 */
package pelberen.engine;

import pelberen.data.DataItem;
import pelberen.data.DataItemCollection;
import pelberen.gui.Viewer;
import pelberen.utils.NoPropertiesException;
import pelberen.utils.PropertiesHandler;
import pelberen.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;

/**
 * A spring model: each item is pulled or pushed by springs to a few neighbours and a random
 * sample, until the layout distances match the desired distances of the data. A sample item
 * nearer in data space than the farthest neighbour takes that neighbour's place.
 */
public class NeighbourAndSampleModel implements LayoutModel {
	protected DataItemCollection dataItems;
	protected EndCriteria endCriteria;
	protected Viewer viewer;
	protected Properties properties;

	// One ArrayList of Integer indices per item; neighbours are kept farthest first.
	protected ArrayList neighbours = new ArrayList();
	protected ArrayList samples = new ArrayList();
	// One Coordinate, Vect and Vect per item.
	protected ArrayList positions = new ArrayList();
	protected ArrayList velocity = new ArrayList();
	protected ArrayList forces = new ArrayList();

	/**
	 * Read from the properties, then capped in the constructor so that an item's neighbours and
	 * sample together never exceed the other size - 1 items.
	 */
	protected int neighbourSize;
	protected int sampleSize;
	/**
	 * Multiplier on the gap between layout distance and desired distance in calcSpringForce.
	 */
	protected double springForce;
	/**
	 * Fraction of velocity kept after each force is added.
	 */
	protected double dampingFactor;
	/**
	 * Strength of the pull toward 0 on the third and fourth components. Used only when more than
	 * two dimensions are active.
	 */
	protected double gravityForce;
	/**
	 * Counted in doIteration and passed to the EndCriteria.
	 */
	protected int numIterations = 0;

	// Gathered by calcForces over one pass, then kept for getApproxError.
	protected double errorSum = 0;
	protected int pairCount = 0;
	protected double approxVelocity = 0;
	protected double approxError = 0;

	// property names
	protected static final String NEIGHBOUR_SIZE = "neighbourSize", SAMPLE_SIZE = "sampleSize",
		SPRING_FORCE = "springForce", DAMPING_FACTOR = "dampingFactor",
		GRAVITY_FORCE = "gravityForce";

	/**
	 * Constructor for a NeighbourAndSampleModel object. The items start at random positions with
	 * no velocity.
	 *
	 * @param dataItems
	 *            the DataItemCollection to use for the model
	 * @param ec
	 *            the EndCriteria object to use
	 * @param viewer
	 *            the Viewer to use
	 */
	public NeighbourAndSampleModel(DataItemCollection dataItems, EndCriteria ec, Viewer viewer) {
		this.dataItems = dataItems;
		this.endCriteria = ec;
		this.viewer = viewer;
		// Properties must load before initValues, and both must run before the caps below, which
		// overwrite the parsed sizes.
		loadProperties();
		initValues();
		int size = dataItems.getSize();
		// Utils.createRandomSample never returns when asked for more items than remain.
		neighbourSize = Math.min(neighbourSize, size - 1);
		// The sample is drawn from what is left after excluding the item and its neighbours.
		// Example: 10 items, neighbourSize 4, sampleSize 8 give a sample of 10 - 1 - 4 = 5.
		sampleSize = Math.min(sampleSize, size - 1 - neighbourSize);
		for (int i = 0; i < size; i++) {
			Coordinate position = new Coordinate();
			for (int dim = 0; dim < Coordinate.getActiveDimensions(); dim++)
				position.set(dim, Math.random());
			positions.add(position);
			velocity.add(new Vect());
			forces.add(new Vect());
			HashSet exclude = new HashSet();
			exclude.add(new Integer(i));
			ArrayList neighbourList = Utils.createRandomSample(null, exclude, size, neighbourSize);
			// Sorting puts the farthest neighbour at index 0, the one calcForces compares against
			// and replaces.
			Collections.sort(neighbourList, new NeighbourComparator(dataItems, i));
			neighbours.add(neighbourList);
			// Not randomizeSample: a subclass's override may rely on fields it sets after this.
			samples.add(createSample(i));
		}
	}

	/**
	 * Loads in the properties from the properties file
	 */
	public void loadProperties() {
		try {
			properties = new PropertiesHandler(this, "NeighbourAndSampleModel").getProperties();
		} catch (NoPropertiesException npe) {
			System.err.println("couldn't load the properties for NeighbourAndSampleModel");
			properties = new Properties();
		}
	}

	/**
	 * Initialises the values based on information from the properties file.
	 */
	public void initValues() {
		// Each key must be present and numeric, or parseInt and parseDouble throw.
		neighbourSize = Integer.parseInt(properties.getProperty(NEIGHBOUR_SIZE));
		sampleSize = Integer.parseInt(properties.getProperty(SAMPLE_SIZE));
		springForce = Double.parseDouble(properties.getProperty(SPRING_FORCE));
		dampingFactor = Double.parseDouble(properties.getProperty(DAMPING_FACTOR));
		gravityForce = Double.parseDouble(properties.getProperty(GRAVITY_FORCE));
	}

	/**
	 * Iterates through one iteration over every item.
	 *
	 * @throws TooManyIterationsException
	 *             when the EndCriteria has already ended the run
	 */
	public void doIteration() throws TooManyIterationsException {
		// Checked before any work, so a caller looping on doIteration gets an exception instead of
		// an extra pass.
		if (hasEnded())
			throw new TooManyIterationsException("the end criteria have been met");
		// Reset on every pass so that approxError is the mean over this iteration's pairs only.
		errorSum = 0;
		pairCount = 0;
		for (int i = 0; i < dataItems.getSize(); i++)
			calcForces(i);
		// A separate loop, so no position moves until every item's forces have been computed.
		for (int i = 0; i < dataItems.getSize(); i++) {
			// With two active dimensions neither extra force runs. Three adds gravity, and four
			// adds both.
			if (Coordinate.getActiveDimensions() == 4)
				calcTimeForce(i);
			if (Coordinate.getActiveDimensions() >= 3)
				calcGravityForce(i);
			integrateChanges(i);
		}
		numIterations++;
		// Both values are written under the lock the synchronized getters take, so a reader gets a
		// matching pair from the same pass.
		synchronized (this) {
			approxVelocity = getAvgVelocity();
			// Mean absolute gap between layout and desired distance over every spring evaluated
			// this pass.
			approxError = pairCount > 0 ? errorSum / pairCount : 0;
		}
	}

	public boolean hasEnded() {
		// Uses the live average velocity, not the published approxVelocity.
		return endCriteria.isThisEnd(numIterations, getAvgVelocity());
	}

	/**
	 * Adds the spring forces on an item from its neighbours and sample, lets sample items nearer
	 * than the farthest neighbour take its place, then draws a new sample.
	 *
	 * @param index
	 *            the index of the item
	 */
	protected void calcForces(int index) {
		ArrayList neighbourList = (ArrayList) neighbours.get(index);
		ArrayList sampleList = (ArrayList) samples.get(index);
		for (int i = 0; i < neighbourList.size(); i++)
			calcSpringForce(index, ((Integer) neighbourList.get(i)).intValue());
		for (int i = 0; i < sampleList.size(); i++) {
			// Sample items push or pull like neighbours. The desired distance they return is
			// reused for the replacement test below.
			double desiredDist = calcSpringForce(index, ((Integer) sampleList.get(i)).intValue());
			if (neighbourList.size() > 0 && desiredDist
				< dataItems.getDesiredDist(index, ((Integer) neighbourList.get(0)).intValue())) {
				neighbourList.set(0, sampleList.get(i));
				Collections.sort(neighbourList, new NeighbourComparator(dataItems, index));
			}
		}
		// Drawn after the swaps, so the new sample excludes the updated neighbours.
		randomizeSample(index);
	}

	/**
	 * Adds to an item's force a spring force toward another item, in proportion to their layout
	 * distance less their desired distance.
	 *
	 * @return the desired distance between the two items
	 */
	protected double calcSpringForce(int index, int other) {
		// diff points from this item toward the other.
		Vect diff = new Vect();
		diff.add(getPosition(other), 1);
		diff.add(getPosition(index), -1);
		double layoutDist = diff.getLength();
		double desiredDist = dataItems.getDesiredDist(index, other);
		errorSum += Math.abs(layoutDist - desiredDist);
		pairCount++;
		// Scaling diff by (layout - desired) / layout gives springForce * (layout - desired) along
		// the unit direction. A positive value pulls toward an item that is too far, a negative
		// one pushes from one that is too near. Example: layout 3, desired 1, springForce 0.1 give
		// a pull of 0.2. Items at the same position get no force, because there is no direction.
		// Only this item's force changes.
		if (layoutDist > 0)
			((Vect) forces.get(index)).add(diff, springForce * (layoutDist - desiredDist) / layoutDist);
		return desiredDist;
	}

	/**
	 * Adds a force pulling the item's third component toward 0
	 */
	protected void calcGravityForce(int index) {
		Vect force = (Vect) forces.get(index);
		// Proportional to the component's own value, so it grows with the distance from 0.
		force.set(2, force.get(2) - gravityForce * getPosition(index).get(2));
	}

	/**
	 * Adds a force pulling the item's fourth component toward 0
	 */
	protected void calcTimeForce(int index) {
		Vect force = (Vect) forces.get(index);
		force.set(3, force.get(3) - gravityForce * getPosition(index).get(3));
	}

	/**
	 * Adds the force to the item's velocity and damps it, moves the item by the velocity, and
	 * clears the force.
	 */
	protected void integrateChanges(int index) {
		Vect vel = (Vect) velocity.get(index);
		Vect force = (Vect) forces.get(index);
		// The force is added before damping, so a new force is already damped in its first step.
		// Example: from rest, force 1 and damping 0.5 give velocity 0.5.
		vel.add(force, 1);
		vel.scale(dampingFactor);
		getPosition(index).add(vel, 1);
		// Cleared so that the next iteration gathers forces from zero.
		force.scale(0);
	}

	/**
	 * Draws a new random sample for the item at index, from every item but itself and its
	 * neighbours
	 */
	protected void randomizeSample(int index) {
		samples.set(index, createSample(index));
	}

	/**
	 * @return sampleSize random indices, never index nor one of its neighbours
	 */
	protected ArrayList createSample(int index) {
		// Excludes the current neighbours and the item itself. The constructor's caps leave at
		// least sampleSize items to draw from.
		HashSet exclude = new HashSet((ArrayList) neighbours.get(index));
		exclude.add(new Integer(index));
		return Utils.createRandomSample(null, exclude, dataItems.getSize(), sampleSize);
	}

	public DataItem getDataItem(int index) {
		return dataItems.getDataItem(index);
	}

	public Coordinate getPosition(int index) {
		return (Coordinate) positions.get(index);
	}

	public DataItemCollection getDataItemCollection() {
		return dataItems;
	}

	public List getDisplayableItems() {
		// null stands for every item, since this model lays out all of them.
		return null;
	}

	/**
	 * Normalises the data over every item
	 */
	public void doNormalise() {
		// Statistics over every item. SelectAlgorithmFrame calls this after construction and
		// before handing the model to the Viewer.
		ArrayList all = new ArrayList();
		for (int i = 0; i < dataItems.getSize(); i++)
			all.add(new Integer(i));
		dataItems.calcNormValues(all);
	}

	public synchronized double getApproxError() {
		return approxError;
	}

	public synchronized double getApproxVelocity() {
		return approxVelocity;
	}

	/**
	 * @return the mean speed over every item
	 */
	public double getAvgVelocity() {
		double totalVel = 0;
		for (int i = 0; i < velocity.size(); i++)
			totalVel += ((Vect) velocity.get(i)).getLength();
		// Mean of each item's speed, measured over the active dimensions only.
		return totalVel / velocity.size();
	}
}
