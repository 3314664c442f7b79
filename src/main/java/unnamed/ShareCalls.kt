package unnamed

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.MetricAffectingSpan
import android.view.View
import io.getstream.chat.android.client.models.User
import kotlinx.coroutines.flow.Flow

/** Copies text to the clipboard. */
object ClipboardHelper {
    fun copy(context: Context, text: String) {
        val manager = context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager ?: return
        manager.setPrimaryClip(ClipData.newPlainText(null, text))
    }
}

/** Draws its text in typeface and color. */
class TypefaceColorSpan(private val typeface: Typeface, private val color: Int) : MetricAffectingSpan() {
    override fun updateDrawState(tp: TextPaint) {
        tp.typeface = typeface
        tp.color = color
    }

    override fun updateMeasureState(tp: TextPaint) {
        tp.typeface = typeface
    }
}

suspend fun <T> Flow<T>.collectIn(action: suspend (T) -> Unit) = collect { action(it) }

fun View.setVisible() {
    visibility = View.VISIBLE
}

/** The state of a loaded list: EMPTY without items, else completeState. */
fun List<*>.fromList(completeState: LoadState): LoadState = resolveState(completeState)

/** A chat user's types as one line ("INTJ"), when their profile carries them. */
val User.personalitySummary: String? get() = extraData["mbti"] as? String
