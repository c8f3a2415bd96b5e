package pelberen.data;

import pelberen.gui.Viewer;
import pelberen.utils.MonitorableTask;
import pelberen.utils.NoPropertiesException;
import pelberen.utils.PropertiesHandler;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * A DataLoader that loads in CSV files
 */
public class CSVLoader implements DataLoader, MonitorableTask {

	/**
	 * Shared by every loader, yet each constructor replaces it, so type keywords added from one
	 * file's properties apply only until the next CSVLoader is built.
	 */
	public static Map CSV_TYPES;

	protected Viewer parent;
	protected DataItemCollection dataItemColl;
	protected int numDataItems;
	protected String fileName;

	//Properties info
	protected PropertiesHandler properties;

	protected ArrayList fields;
	protected ArrayList types;
	protected BufferedReader csvFile;

	protected double[] sumOfVals;
	protected double[] sumOfSquares;

	protected SimpleDateFormat dateF;
	protected String delim;
	protected String undef;
	
	//variables for the MonitorableTask interface
	protected int taskLength;
	protected int progress;
	

	// Keywords for the properties file and their default values
	public final static String DOUBLE_NAME = "DoubleName", INTEGER_NAME =
		"IntegerName", STRING_NAME = "StringName", DATE_NAME = "DateName",
		DATE_FORMAT = "DateFormat", UNDEFINED_FORMAT = "UndefinedFormat",
		DELIMITER_FORMAT = "Delimiter";
	public final static String 
		DEFAULT_DOUBLE = "REAL", 
		DEFAULT_INTEGER = "INT", 
		DEFAULT_STRING = "STRING", 
		DEFAULT_DATE = "DATE", 
		DEFAULT_UNDEFINED = "", 
		DEFAULT_DELIMITER = ",", 
		DEFAULT_DATE_FORMAT = "yyyy'-'MM'-'d";

	public CSVLoader(Viewer parent, String fileName) 
		throws FileNotFoundException, IOException {

		this.fileName = fileName;
		this.parent = parent;
		// initialise the statics; type codes: 0 string, 1 date, 2 int, 3 real
		CSV_TYPES = new HashMap();
		CSV_TYPES.put(DEFAULT_STRING, new Integer(0));
		CSV_TYPES.put(DEFAULT_DATE, new Integer(1));
		CSV_TYPES.put(DEFAULT_INTEGER, new Integer(2));
		CSV_TYPES.put(DEFAULT_DOUBLE, new Integer(3));
		dateF = new SimpleDateFormat(DEFAULT_DATE_FORMAT);
		delim = DEFAULT_DELIMITER;
		undef = DEFAULT_UNDEFINED;

		// The properties name is the path cut at its last '.', e.g. "data/cars.csv" gives
		// "data/cars"; a path with no '.' is used whole.
		int end = fileName.length();
		if (fileName.lastIndexOf('.') != -1) {
			end = fileName.lastIndexOf('.');
		}

		String propFile = fileName.substring(0, end);
		// A missing properties file is not fatal; the defaults set above stay in effect. They must
		// be set first, since initProperties overrides only keys that are present.
		try {
			properties = new PropertiesHandler(propFile);
			initProperties();	
		} catch (NoPropertiesException npe) {
			System.err.println("Could not find any properties information for "
				+ fileName);
		}
		
	FileInputStream fStream = new FileInputStream(fileName);
	// Progress grows by each line's length plus one for its terminator and is set to this byte
	// count once the whole file is read.
	this.taskLength = fStream.available();
	System.out.println("length = " + fStream.available());
	fStream.close();
		
		this.csvFile = new BufferedReader(new FileReader(fileName));
		fields = new ArrayList();
		types = new ArrayList();
		dataItemColl = new DataItemCollection();
		progress = 0;
	}

	/**
	 * Each present keyword adds an extra name for a type code; the default names stay mapped as
	 * well.
	 */
	protected void initProperties() {
		if (properties.getProperty(STRING_NAME) != null)
			CSV_TYPES.put(properties.getProperty(STRING_NAME), new Integer(0));
		if (properties.getProperty(DATE_NAME) != null)
			CSV_TYPES.put(properties.getProperty(DATE_NAME), new Integer(1));
		if (properties.getProperty(INTEGER_NAME) != null)
			CSV_TYPES.put(properties.getProperty(INTEGER_NAME), new Integer(2));
		if (properties.getProperty(DOUBLE_NAME) != null)
			CSV_TYPES.put(properties.getProperty(DOUBLE_NAME), new Integer(3));
		if (properties.getProperty(DATE_FORMAT) != null)
			dateF = new SimpleDateFormat(properties.getProperty(DATE_FORMAT));
		if (properties.getProperty(UNDEFINED_FORMAT) != null)
			undef = properties.getProperty(UNDEFINED_FORMAT);
		if (properties.getProperty(DELIMITER_FORMAT) != null)
			delim = properties.getProperty(DELIMITER_FORMAT);
	}

	/**
	 * The first line of the file holds the field names. StringTokenizer skips empty tokens, so
	 * "a,,b" yields two fields, not three.
	 */
	public void readFields() throws IOException {
		String line = csvFile.readLine();
		// Plus one for the line terminator that readLine strips.
		this.doneWork(line.length() + 1);
		StringTokenizer tok = new StringTokenizer(line, delim);

		while (tok.hasMoreTokens())
			fields.add(tok.nextToken());
		fields.trimToSize();
	}

	/**
	 * The second line holds one type keyword per column; any keyword not in CSV_TYPES aborts with
	 * a ParseException at offset 0.
	 */
	public void readTypes() throws IOException, ParseException {
		String line = csvFile.readLine();
		this.doneWork(line.length() + 1);
		StringTokenizer tok = new StringTokenizer(line, delim);

		while (tok.hasMoreTokens()) {
			Integer type = (Integer) CSV_TYPES.get(tok.nextToken());
			if (type == null)
				throw new ParseException("", 0);

			types.add(type);
		}
		types.trimToSize();
	}

	/**
	 *
	 * @throws IOException
	 * @throws ParseException
	 */
	public void readData() throws IOException, ParseException {
		long start = System.currentTimeMillis();
		
		if (!csvFile.ready())
			throw new IOException();

		// Header, then types, then data rows: the reader is consumed in that order and closed
		// afterwards, also after a parse error, so this runs once per loader.
		try {
			readFields();
			readTypes();
			dataItemColl.setFields(getFields());
			dataItemColl.setTypes(getTypes());
			// One running sum per column, indexed by column number; string columns stay at zero.
			sumOfVals = new double[fields.size()];
			sumOfSquares = new double[fields.size()];
			for (String line = csvFile.readLine(); line != null; line =
				csvFile.readLine()) {
				this.doneWork(line.length() + 1);
				// A blank line, such as one after the last row, holds no row.
				if (line.length() == 0)
					continue;
				DataItem item = parseDataItem(line);
				dataItemColl.addItem(item);
			}
		} finally {
			csvFile.close();
		}
		// The characters counted differ from the bytes for CRLF ends, a last line without a
		// newline or multibyte characters, so the whole read marks the whole length done.
		progress = taskLength;
		dataItemColl.getDataItems().trimToSize();
		long readEnd = System.currentTimeMillis();
		System.out.println("took " + (readEnd - start) + "ms to read the file");
		// For example, a column with values 2 and 4 hands over a sum of 6 and a sum of squares of
		// 20.
		dataItemColl.setNormalizeData(sumOfVals, sumOfSquares);
	}

	public DataItem parseDataItem(String line) throws ParseException {
		ArrayList values = new ArrayList();
		// Delimiters are returned as tokens so that two in a row give an empty field: "1,,3"
		// becomes [1, null, 3].
		StringTokenizer tok = new StringTokenizer(line, delim, true);

		int colNum = 0;
		while (tok.hasMoreTokens()) {
			String val = tok.nextToken();
			String lastTok = val;
			if (val.equals(delim)) {
				values.add(null);
			} else {
				// Consumes the delimiter that follows this value, so each loop pass covers one
				// column.
				if (tok.hasMoreTokens())
					lastTok = tok.nextToken();
				// Fields equal to the undefined marker become null and are kept out of the sums.
				if (val.equals(undef))
					values.add(null);
				else {
					int type = ((Integer) types.get(colNum)).intValue();
					switch (type) {
						case 0 : //StringValue
							values.add(val);
							break;
						case 1 : //DateValue
							Date d = dateF.parse(val);
							values.add(d);
							// Dates are summed as epoch milliseconds.
							sumOfVals[colNum] += d.getTime();
							// Cast to double before multiplying, since a long square of a
							// millisecond time overflows.
							sumOfSquares[colNum] += (double) d.getTime() * d.getTime();
							break;
						case 2 : //IntValue
							int intVal = Integer.parseInt(val);
							values.add(Integer.valueOf(val));
							sumOfVals[colNum] += intVal;
							// Cast first: 50000 * 50000 in int arithmetic would exceed the int
							// range.
							sumOfSquares[colNum] += (double) intVal * intVal;
							break;
						case 3 : //DoubleValue
							double dblVal = Double.parseDouble(val);
							values.add(Double.valueOf(val));
							sumOfVals[colNum] += dblVal;
							sumOfSquares[colNum] += dblVal * dblVal;
							break;
						default :
							System
								.err
								.println("An unknown type has been found");
							System.exit(0);
							break;
					}

				}
			}
			// A line ending in a delimiter, such as "1,2,", gets a trailing null for its empty
			// last field.
			if (!tok.hasMoreTokens()) {
				if (lastTok.equals(delim))
					values.add(null);
			}
			colNum++;
		}
		return new DataItem(values.toArray());
	}

	public DataItemCollection getDataItemCollection() {
		return dataItemColl;
	}
	
	public ArrayList getFields() {return fields; }
	public ArrayList getTypes() {return types; }

	public int getLengthOfTask() {
		return taskLength;
	}

	public int getProgress() {
		return progress;
	}

	/**
	 * Exact equality; readData sets the progress to the length once it has read the whole file.
	 */
	public boolean isFinished() {
		return getLengthOfTask() == getProgress();
	}

	public void doneWork() {
		this.progress++;
	}
	
	public void doneWork(int units) {
		this.progress += units;
	}
}
