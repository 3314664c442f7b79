package unnamed

import java.text.DateFormat
import java.util.Date

object DateFormatter {
    /** The day of [timeMillis] in the device locale's medium form, e.g. "Jan 5, 2025". */
    @JvmStatic
    fun formatDate(timeMillis: Long): String = DateFormat.getDateInstance(DateFormat.MEDIUM).format(Date(timeMillis))
}
