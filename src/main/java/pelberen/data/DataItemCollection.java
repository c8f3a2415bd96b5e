/*
 * Stores the loaded rows with parallel lists of field names and Integer type codes, and turns
 * their values into the distances a layout aims for. Per-column means and standard deviations come
 * from setNormalizeData or calcNormValues. Until one of them runs the arrays are empty, so
 * getNormalisedValue gives NaN and getDesiredDist counts only string columns. getDesiredDist
 * combines normalised numeric differences and string mismatches into one Euclidean distance.
 */
package pelberen.data;

import java.util.ArrayList;
import java.util.Date;

/**
 * The rows of a data set with their field names and types, and the distances between the rows in
 * data space. Type codes are those of CSVLoader: 0 string, 1 date, 2 int, 3 real.
 */
public class DataItemCollection {

	/**
	 * Holds DataItem objects. A row's position in this list is the item index that every other
	 * method and the layout models use.
	 */
	protected ArrayList dataItems = new ArrayList();
	/**
	 * Parallel to each item's values array: column col has the name fields.get(col) and the type
	 * types.get(col).
	 */
	protected ArrayList fields = new ArrayList();
	protected ArrayList types = new ArrayList();

	// Mean and standard deviation of each column; string columns keep 0 for both.
	protected double[] means = new double[0];
	protected double[] stdDevs = new double[0];

	public ArrayList getFields() {
		return fields;
	}

	public void setFields(ArrayList fields) {
		this.fields = fields;
	}

	/**
	 * @return an ArrayList of the Integer type code of each field
	 */
	public ArrayList getTypes() {
		return types;
	}

	public void setTypes(ArrayList types) {
		this.types = types;
	}

	public void addItem(DataItem item) {
		dataItems.add(item);
	}

	public ArrayList getDataItems() {
		return dataItems;
	}

	public DataItem getDataItem(int index) {
		return (DataItem) dataItems.get(index);
	}

	public int getSize() {
		return dataItems.size();
	}

	/**
	 * Keeps each column's mean and standard deviation over all the items, from the sums of its
	 * values and of their squares; empty fields are in neither sum and are not counted.
	 *
	 * @param sums
	 *            the sum of each column's values (dates as epoch milliseconds)
	 * @param sumsOfSquares
	 *            the sum of each column's squared values
	 */
	public void setNormalizeData(double[] sums, double[] sumsOfSquares) {
		// A column's count is its number of non-null values, so each mean is divided only by the
		// values that went into its sum.
		int[] counts = new int[sums.length];
		for (int i = 0; i < getSize(); i++)
			for (int col = 0; col < sums.length; col++)
				if (getDataItem(i).getValues()[col] != null)
					counts[col]++;
		setNormValues(sums, sumsOfSquares, counts);
	}

	/**
	 * Computes the columns' means and standard deviations from the given items alone.
	 *
	 * @param indices
	 *            an ArrayList of the Integer indices of the items to use
	 */
	public void calcNormValues(ArrayList indices) {
		double[] sums = new double[types.size()];
		double[] sumsOfSquares = new double[types.size()];
		int[] counts = new int[types.size()];
		// Only the listed items contribute. Strings and empty fields give NaN and are skipped, so
		// each column counts only its numeric and date values.
		for (int i = 0; i < indices.size(); i++) {
			int index = ((Integer) indices.get(i)).intValue();
			for (int col = 0; col < types.size(); col++) {
				double value = getNumericValue(index, col);
				if (!Double.isNaN(value)) {
					sums[col] += value;
					sumsOfSquares[col] += value * value;
					counts[col]++;
				}
			}
		}
		setNormValues(sums, sumsOfSquares, counts);
	}

	protected void setNormValues(double[] sums, double[] sumsOfSquares, int[] counts) {
		means = new double[sums.length];
		stdDevs = new double[sums.length];
		for (int col = 0; col < sums.length; col++) {
			// A column with no values keeps mean and deviation 0, which getNormalisedValue treats
			// as having no spread.
			if (counts[col] > 0) {
				means[col] = sums[col] / counts[col];
				// Population variance as mean of squares less square of mean, clamped at 0 because
				// rounding can push it slightly below when all values are equal. Example: values 2
				// and 4 give mean 3, mean of squares 10, variance 1, deviation 1.
				stdDevs[col] = Math.sqrt(Math.max(0, sumsOfSquares[col] / counts[col]
					- means[col] * means[col]));
			}
		}
	}

	/**
	 * Gets a numeric or date value as a double, dates as epoch milliseconds
	 *
	 * @return the value, or NaN for an empty field or a string
	 */
	public double getNumericValue(int index, int col) {
		Object value = getDataItem(index).getValues()[col];
		// Any Number, Integer or Double alike, is widened to double.
		if (value instanceof Number)
			return ((Number) value).doubleValue();
		if (value instanceof Date)
			return ((Date) value).getTime();
		return Double.NaN;
	}

	/**
	 * Gets a numeric or date value less its column's mean, over its column's standard deviation
	 *
	 * @return the normalised value, or NaN for an empty field, a string or a column with no spread
	 */
	public double getNormalisedValue(int index, int col) {
		// The length check covers the case where no statistics have been computed yet, when
		// stdDevs is empty.
		if (col >= stdDevs.length || stdDevs[col] == 0)
			return Double.NaN;
		// Example: value 5 in a column with mean 3 and deviation 2 gives 1.0.
		return (getNumericValue(index, col) - means[col]) / stdDevs[col];
	}

	/**
	 * Gets the distance between two items in data space: the Euclidean combination of the
	 * normalised differences of numeric and date columns, with a string column counting 1 where
	 * the values differ. A column empty on either side, or with no spread, counts nothing.
	 *
	 * @return the desired layout distance between the items
	 */
	public double getDesiredDist(int index1, int index2) {
		Object[] values1 = getDataItem(index1).getValues();
		Object[] values2 = getDataItem(index2).getValues();
		double sum = 0;
		for (int col = 0; col < types.size(); col++) {
			// Type 0 is string. Every other code takes the normalised branch, where a string value
			// would give NaN.
			if (((Integer) types.get(col)).intValue() == 0) {
				// A null on either side counts as no difference.
				if (values1[col] != null && values2[col] != null && !values1[col].equals(values2[col]))
					sum += 1;
			} else {
				double diff = getNormalisedValue(index1, col) - getNormalisedValue(index2, col);
				// A NaN on either side drops the column, so a missing value shortens the distance
				// instead of making it NaN.
				if (!Double.isNaN(diff))
					sum += diff * diff;
			}
		}
		// Example: one differing string column (1) and one numeric column with normalised values 1
		// and -1 (difference squared 4) give sqrt(5), about 2.24.
		return Math.sqrt(sum);
	}
}
