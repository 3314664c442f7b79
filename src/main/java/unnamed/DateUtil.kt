package unnamed

import java.util.concurrent.TimeUnit

/** Date helpers under the DateUtil name. */
object DateUtil {
    /** Whole days from [timeSeconds] (seconds since the epoch; milliseconds are taken as such) until now. */
    @JvmStatic
    fun daysSince(timeSeconds: Long?): Long {
        if (timeSeconds == null || timeSeconds <= 0L) return 0L
        val millis = if (timeSeconds < 100_000_000_000L) timeSeconds * 1000L else timeSeconds
        return TimeUnit.MILLISECONDS.toDays((System.currentTimeMillis() - millis).coerceAtLeast(0L))
    }
}
