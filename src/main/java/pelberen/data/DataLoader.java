package pelberen.data;

import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;

/**
 * An interface that represents all DataLoader classes.  Various data loaders
 * implement this so that they can be integrated into the rest of the PelbeRen
 * system with ease.
 */
public interface DataLoader {
	/**
	 * Reads and parses the data
	 *
	 * @throws IOException
	 * @throws ParseException
	 */
	public void readData() throws IOException, ParseException;
	
	/**
	 * Parses a line of data and returns a DataItem representing the line of
	 * data.
	 *
	 * @throws ParseException
	 */
	public DataItem parseDataItem(String line) throws ParseException;
	
	/**
	 * Returns the DataItemCollection representing the data
	 *
	 * @return the DataItemCollection representing the data
	 */
	public DataItemCollection getDataItemCollection();
	
	/**
	 * Gets the field names
	 *
	 * @return an ArrayList of the field names
	 */
	public ArrayList getFields();
	
	/**
	 * Gets the field types
	 *
	 * @return an ArrayList of the field types
	 */
	public ArrayList getTypes();
}
