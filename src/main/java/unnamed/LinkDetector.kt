/*
 * Scans text with Android's WEB_URL pattern and returns each match in text order with its start
 * and exclusive end offset; text without a match gives an empty list.
 */
package unnamed

import android.util.Patterns

/** Finds web links in text. */
object LinkDetector {

    data class Link(val url: String, val start: Int, val end: Int)

    @JvmStatic
    fun detect(text: CharSequence): List<Link> {
        val matcher = Patterns.WEB_URL.matcher(text)
        val links = ArrayList<Link>()
        while (matcher.find()) {
            links.add(Link(matcher.group(), matcher.start(), matcher.end()))
        }
        return links
    }
}
