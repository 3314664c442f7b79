package unnamed

import android.graphics.Typeface
import android.os.Build
import java.util.regex.Pattern

/** This string, or [block]'s when it is null or empty. */
inline fun String?.ifNullOrEmpty(block: () -> String): String = if (isNullOrEmpty()) block() else this

/** Logs an error that is expected and handled, at warning level. */
fun Throwable.logOk(tag: String = "PDB") = Logger.warn(tag, this)

/** This typeface at [weight] (100–900), italic or not. */
fun Typeface.withWeight(weight: Int, italic: Boolean): Typeface =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) Typeface.create(this, weight, italic) else createWeightedTypeface(weight, italic)

object PatternMatcher {
    /** Whether the whole of [text] matches [pattern]; null text never matches. */
    @JvmStatic
    fun matches(pattern: Pattern, text: CharSequence?): Boolean = text != null && pattern.matcher(text).matches()
}
