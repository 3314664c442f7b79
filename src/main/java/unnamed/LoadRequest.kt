/*
 * A load request for a position, stamped with the uptime when it is created.
 */
package unnamed

import android.os.SystemClock

data class LoadRequest(
  val position: Int,
  val timestamp: Long = SystemClock.uptimeMillis(),
  val reset: Boolean = false,
)
