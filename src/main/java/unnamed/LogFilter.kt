/*
 * Decides, from a priority and a tag, whether a log entry may be logged.
 */
package unnamed

internal interface LogFilter {
    fun isLoggable(priority: LogPriority, tag: String): Boolean
}
