package unnamed

import java.util.Locale

/**
 * A count for display: below 1000 as is; with [abbreviate], thousands and millions shortened to
 * one decimal ("1.2K", "3M"), otherwise grouped ("12,345").
 */
@JvmName("formatCountOf")
fun Number.formatCount(abbreviate: Boolean = true): String = formatCount(this, abbreviate)

fun formatCount(count: Number, abbreviate: Boolean = true): String {
    val value = count.toLong()
    if (value < 1000) return value.toString()
    if (!abbreviate) return String.format(Locale.US, "%,d", value)
    val (scaled, unit) = when {
        value >= 1_000_000_000 -> value / 1_000_000_000.0 to "B"
        value >= 1_000_000 -> value / 1_000_000.0 to "M"
        else -> value / 1000.0 to "K"
    }
    val text = String.format(Locale.US, "%.1f", Math.floor(scaled * 10) / 10)
    return text.removeSuffix(".0") + unit
}

fun Number.formatNumber(abbreviate: Boolean = true): String = formatCount(this, abbreviate)
