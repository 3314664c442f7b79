/*
 * Contract for receiving tagged log messages at each level; implementors must supply every level
 * except verbose, which does nothing by default.
 */
package unnamed

public interface LoggerHandler {
    public fun logError(tag: Any, message: String, throwable: Throwable)
    public fun logDebug(tag: Any, message: String)
    public fun logInfo(tag: Any, message: String)
    public fun logWarning(tag: Any, message: String)

    // No-op by default.
    public fun logVerbose(tag: Any, message: String) {
    }

    public fun logFatal(tag: Any, message: String)
}
