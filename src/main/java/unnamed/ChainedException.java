package unnamed;

public class ChainedException extends Exception {

	/**
	 * Message-only form; the cause stays unset.
	 */
	public ChainedException(String msg) {
		super(msg);
	}
	
	/**
	 * @param msg message to describe the cause for exception
	 * @param cause the cause for the exception
	 */
	public ChainedException(String msg, Exception cause) {
		super(msg, cause);
	}
	
}
