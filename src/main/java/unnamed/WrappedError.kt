/*
 * An Error carrying a message plus the Throwable it wraps as cause.
 */
package unnamed

class WrappedError(message: String, cause: Throwable) : Error(message, cause)
