package unnamed

/** Counts as the app shows them (1.2K, 3.4M), under the NumberFormatter name. */
object NumberFormatter {
    @JvmStatic
    fun format(count: Number): String = formatCount(count, true)
}
