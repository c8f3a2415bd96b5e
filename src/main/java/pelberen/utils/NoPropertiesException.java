/*
 * Checked exception for properties that cannot be found or read; the constants give standard
 * messages.
 */
package pelberen.utils;

public class NoPropertiesException extends Exception {
	
	public static final String NO_FILE = "No File Found";
	public static final String NO_PROPERTY = "No Property Found";
	
	public NoPropertiesException() { super(); }
	public NoPropertiesException(String msg) { super(msg); }
}
