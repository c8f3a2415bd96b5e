/*
 * Checks that CSVLoader reads a line of field names, a line of type keywords, then data rows,
 * turning empty fields into null. A .properties file sharing the CSV's base name can change the
 * delimiter, the type keywords, the date format and the missing-value marker. An unknown type
 * keyword must raise ParseException.
 */
package pelberen.data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import pelberen.TestData;

import java.io.File;
import java.io.FileWriter;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;

import org.junit.Test;

public class CSVLoaderTest {

	/**
	 * readData must run before getDataItemCollection is read, which is the order every test here
	 * follows.
	 */
	private static CSVLoader read(File file) throws Exception {
		CSVLoader loader = new CSVLoader(null, file.getPath());
		loader.readData();
		return loader;
	}

	@Test
	public void readsNamesTypesAndRowsWithEmptyFields() throws Exception {
		CSVLoader loader = read(TestData.write(".csv",
			"name,age,height,joined\r\nSTRING,INT,REAL,DATE\r\nAnn,34,1.68,2021-03-4\r\n"
			+ "Bob,,1.82,\r\n\r\n"));
		DataItemCollection items = loader.getDataItemCollection();
		assertEquals(Arrays.asList(new String[] {"name", "age", "height", "joined"}), items.getFields());
		// Types come back as Integer codes in column order, so this asserts that STRING, INT, REAL
		// and DATE map to 0, 2, 3 and 1.
		assertEquals(Arrays.asList(new Integer[] {new Integer(0), new Integer(2), new Integer(3),
			new Integer(1)}), items.getTypes());
		assertEquals(2, items.getSize());
		// Pattern yyyy-MM-d accepts the single-digit day, so the loaded Date must equal this
		// parsed one.
		assertArrayEquals(new Object[] {"Ann", new Integer(34), new Double(1.68),
			new SimpleDateFormat("yyyy-MM-d").parse("2021-03-4")}, items.getDataItem(0).getValues());
		assertArrayEquals(new Object[] {"Bob", null, new Double(1.82), null},
			items.getDataItem(1).getValues());
		// the blank last line is no row, and the whole file is counted as done, though CRLF ends
		// are two bytes
		assertTrue(loader.isFinished());
	}

	@Test
	public void propertiesBesideTheFileSetDelimiterTypeNamesAndFormats() throws Exception {
		File csv = TestData.write(".csv", "name;age;joined\nTEXT;WHOLE;DAY\nAnn;?;04/03/2021\n");
		// The properties file must share the CSV's path up to its last dot, so the path is cut
		// there and ".properties" is appended.
		String base = csv.getPath().substring(0, csv.getPath().lastIndexOf('.'));
		File props = new File(base + ".properties");
		props.deleteOnExit();
		FileWriter out = new FileWriter(props);
		out.write("Delimiter=;\nStringName=TEXT\nIntegerName=WHOLE\nDateName=DAY\n"
			+ "DateFormat=dd/MM/yyyy\nUndefinedFormat=?\n");
		out.close();
		DataItemCollection items = read(csv).getDataItemCollection();
		// "?" is the declared undefined marker, so age becomes null, and 04/03/2021 under
		// dd/MM/yyyy is the same day as 2021-03-4.
		assertArrayEquals(new Object[] {"Ann", null,
			new SimpleDateFormat("yyyy-MM-d").parse("2021-03-4")}, items.getDataItem(0).getValues());
	}

	@Test
	public void unknownTypeKeywordIsAParseError() throws Exception {
		try {
			// The names line is valid; the failure must come from the type line.
			read(TestData.write(".csv", "a,b\nREAL,FLOAT\n1,2\n"));
			fail("FLOAT is no type keyword");
		} catch (ParseException expected) {
		}
	}
}
