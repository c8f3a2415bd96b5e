package pelberen.engine;

/**
 * An exception that is thrown when too many iterations are attempted in the
 * model engine
 */
public class TooManyIterationsException extends Exception {

	/**
	 * Constructor for a TooManyIterationsException.
	 */
	public TooManyIterationsException() {
		// A checked exception: every caller of a method that throws it must catch it or declare
		// it.
		super();
	}

	/**
	 * Constructor for a TooManyIterationsException with a String message.
	 * 
	 * @param msg
	 *            a message used when throwing the exception
	 */
	public TooManyIterationsException(String msg) {
		super(msg);
	}

}
