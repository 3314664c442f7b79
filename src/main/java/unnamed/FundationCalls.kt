package unnamed

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.EditText
import android.widget.TextView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import pdb.app.network.bean.Error

/* View and state helpers of the AI friend screens and the entrance banners. */

/** Throws when the response carries an error. */
fun Error?.ensureNoError() = throwIfError()

/** Clips this view to a circle. */
fun View.makeCircular() {
    outlineProvider = object : ViewOutlineProvider() {
        override fun getOutline(view: View, outline: Outline) {
            outline.setOval(0, 0, view.width, view.height)
        }
    }
    clipToOutline = true
}

/** Shows the AI friend's language, or hides the text when it has none. */
fun TextView.setAIFriendLanguage(language: String?) = setTextOrGone(language)

/** Drops the minimum sizes and font padding of a text view built in code, so it wraps its text. */
fun TextView.resetStyle() {
    minHeight = 0
    minimumHeight = 0
    minWidth = 0
    minimumWidth = 0
    includeFontPadding = false
}

/** Sets the text and puts the cursor after it. */
fun EditText.setTextAndMoveCursor(text: CharSequence) {
    setText(text)
    setSelection(this.text.length)
}

/** Focuses the field with the cursor at the end, once it is laid out. */
fun EditText.selectEnd(scope: CoroutineScope) {
    scope.launch {
        post {
            requestFocus()
            setSelection(text.length)
        }
    }
}

/** Runs [block] with the value, null included, when it is new. */
fun <T> StateValue<T>.onValueChanged(block: (T?) -> Unit) = consume(block)

/** Collects this flow, giving each value with the one before it (null at first). */
suspend fun <T> Flow<T>.collectChanges(action: suspend (T, T?) -> Unit) {
    var previous: T? = null
    collect {
        action(it, previous)
        previous = it
    }
}

/** Widens the touch area of this view by [dp] on every side, within its parent. */
fun View.expandTouchArea(dp: Int) {
    val parent = parent as? View ?: return
    parent.post {
        val rect = android.graphics.Rect()
        getHitRect(rect)
        val extra = dp.dpToPx(context)
        rect.inset(-extra, -extra)
        parent.touchDelegate = android.view.TouchDelegate(rect, this)
    }
}

/**
 * The type of the image at [uri] read from its header, or null when it can't be read or isn't an
 * image. [source] is read when given, else [uri].
 */
suspend fun detectImageType(
    uri: android.net.Uri,
    context: android.content.Context,
    source: android.net.Uri = uri,
): com.bumptech.glide.load.ImageHeaderParser.ImageType? =
    kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) {
        runCatching {
            context.contentResolver.openInputStream(source)?.use {
                com.bumptech.glide.load.resource.bitmap.DefaultImageHeaderParser().getType(it)
            }
        }.getOrNull()?.takeIf { it != com.bumptech.glide.load.ImageHeaderParser.ImageType.UNKNOWN }
    }
