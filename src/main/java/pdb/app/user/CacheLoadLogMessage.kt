/*
 * Builds the debug text for one cache load: cache type, file name, elapsed cost and parsed object.
 */
package pdb.app.user

import android.os.SystemClock
import pdb.app.base.common.Cache

internal class CacheLoadLogMessage(
    val type: Cache.Type,
    val filename: String,
    val startTime: Long,
    val obj: Any?
) : () -> String {
    override fun invoke(): String {
        return buildString {
            append("loadFromCache ")
            append(type)
            append(" [")
            append(filename)
            append("] cost = ")
            // Cost is measured when invoked, so startTime 1000 and invocation at 1012 reports cost
            // = 12.
            append(SystemClock.uptimeMillis() - startTime)
            append(", obj = ")
            append(obj)
        }
    }
}
