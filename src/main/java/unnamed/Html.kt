package unnamed

import androidx.core.text.HtmlCompat

/** [text] read as HTML; a null or blank text gives what [onEmpty] answers. */
fun html(text: String?, onEmpty: () -> CharSequence): CharSequence =
    if (text.isNullOrBlank()) onEmpty() else HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_LEGACY)
