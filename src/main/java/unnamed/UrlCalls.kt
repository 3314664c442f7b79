package unnamed

import android.content.Context

/* viewUrl and flagEmoji of AndroidUtilsKt under the names other callers use. */

fun Context.openInBrowser(url: String) = viewUrl(this, url)

fun openUrl(context: Context, url: String, openByBrowser: Boolean = false) =
    viewUrl(context, url, allowChooseBrowser = openByBrowser)

@JvmName("openUrlIn")
fun Context.openUrl(url: String, openByBrowser: Boolean = false) = openUrl(this, url, openByBrowser)

@JvmName("flagEmojiOf")
fun String.getFlagEmoji(): String = flagEmoji(this)

fun getFlagEmoji(countryCode: String): String = flagEmoji(countryCode)

/** This value, or [block]'s when it is null. */
inline fun <T> T?.orElse(block: () -> T): T = this ?: block()

/** This string, or [block]'s when it is empty. */
inline fun String.orIfEmpty(block: () -> String): String = ifEmpty(block)

/** Opens a link from the server: an app route, else the browser. */
fun openJumpLink(context: Context, link: String) {
    if (link.isEmpty()) return
    pdb.app.base.router.Router.tryRoute(link)
}

fun Context.openLink(url: String) = openJumpLink(this, url)
