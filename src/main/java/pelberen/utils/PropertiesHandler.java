/*
 * Loads a .properties file into a Properties object and answers key lookups from it. The file is
 * found on the class path next to a given object's class, under that class's simple name or an
 * explicit name, or on the file system by path. Any failure to find or read the file is raised as
 * NoPropertiesException.
 */
package pelberen.utils;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class PropertiesHandler {
	protected Properties prop;
	protected final String DEFAULT_EXT = ".properties";
	
	public PropertiesHandler(Object o) throws NoPropertiesException {
		try {
			// This is the simple class name, e.g. "pelberen.gui.Viewer" gives "Viewer", so
			// Viewer.properties is looked up next to that class.
			String name = o.getClass().getName().substring(o.getClass().getName().lastIndexOf('.')+1);
			this.prop = new Properties();
			InputStream input = o.getClass().getResourceAsStream(name+DEFAULT_EXT);
			// getResourceAsStream returns null when the resource is absent, so a missing file is
			// raised here.
			if (input==null) throw new NoPropertiesException("NoFile");
			this.prop.load(input);
			input.close();
		} catch (IOException ioe){
			throw new NoPropertiesException();	
		}
	}

	public PropertiesHandler(Object o, String name) throws NoPropertiesException {
		try {
			this.prop = new Properties();
			// A name without a leading "/" is resolved relative to the package of the object's
			// class.
			InputStream input = o.getClass().getResourceAsStream(name+DEFAULT_EXT);
			if (input==null) throw new NoPropertiesException();
			this.prop.load(input);
			input.close();
		} catch (IOException ioe){
			throw new NoPropertiesException();	
		}
	}
	public PropertiesHandler(String name) throws NoPropertiesException {
		try {
			this.prop = new Properties();
			// The path is relative to the working directory, and a missing file throws
			// FileNotFoundException, which the catch turns into NoPropertiesException.
			InputStream input = new FileInputStream(name+DEFAULT_EXT);
			if (input==null) throw new NoPropertiesException();
			this.prop.load(input);
			input.close();
		} catch (IOException ioe){
			throw new NoPropertiesException();	
		}
	}
	
	public Properties getProperties(){
		return prop;	
	}

	/**
	 * Returns null when the key is absent.
	 */
	public String getProperty(String key){
		return prop.getProperty(key);	
	}
}
