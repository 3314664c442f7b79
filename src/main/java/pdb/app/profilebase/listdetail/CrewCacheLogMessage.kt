/*
 * Builds the log line for a crew cache load when it is asked for.
 */
package pdb.app.profilebase.listdetail

import android.os.SystemClock
import pdb.app.base.common.Cache

internal class CrewCacheLogMessage(
    private val type: Cache.Type,
    private val filename: String,
    private val startTime: Long,
    private val obj: Any?,
) : () -> String {
    /**
     * Cost is measured when this runs: starting at 2000 and now at 2030 gives 30.
     */
    override fun invoke(): String =
        "loadFromCache $type [$filename] cost = ${SystemClock.uptimeMillis() - startTime}, obj = $obj"
}
