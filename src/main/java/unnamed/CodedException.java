/*
 * Checked exception that carries an integer code alongside either a message or a wrapped cause;
 * getCode returns the code given at construction.
 */
package unnamed;

public final class CodedException extends Exception {
    private final int code;

    public CodedException(int code, String message) {
        super(message);
        this.code = code;
    }

    public CodedException(int code, Throwable originalThrowable) {
        super(originalThrowable);
        this.code = code;
    }

    public final int getCode() {
        return this.code;
    }
}
