/*
 * Keeps one row's value array as passed, without copying it, so changes made through getValues
 * show here. Also keeps the colour the row is drawn in, which starts black until setColor changes
 * it.
 */
package pelberen.data;

import java.awt.Color;

/**
 * One row of the data: its values, one per field, and the colour the view draws it in.
 */
public class DataItem {

	protected Object[] values;
	protected Color color = Color.black;

	/**
	 * Constructor for a DataItem object.
	 *
	 * @param values
	 *            the row's values, null where a field is empty
	 */
	public DataItem(Object[] values) {
		// The array itself is stored, so the caller and this item share it.
		this.values = values;
	}

	/**
	 * @return the row's values
	 */
	public Object[] getValues() {
		return values;
	}

	/**
	 * @return the colour the view draws this item in
	 */
	public Color getColor() {
		return color;
	}

	/**
	 * Sets the colour the view draws this item in
	 *
	 * @param color
	 *            the new colour
	 */
	public void setColor(Color color) {
		this.color = color;
	}
}
