/*
 * Shows a mention inside editable text. It colours the mention without underline, routes a tap to
 * a user page or a link, and reports when the text it covers no longer matches the original. The
 * span instance is attached to two prebuilt strings: one with a trailing space that the span does
 * not cover, and one without. Byte offsets are UTF-8 lengths (the default of Kotlin's
 * toByteArray). updateStartOffset must be called after the span is placed in a Spannable so that
 * startIndex and startByteOffset match its position.
 */
package pdb.app.base.span

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.style.URLSpan
import android.view.View

import pdb.app.base.router.Router

import unnamed.LongClickableSpan
import unnamed.Span

class MentionSpan(
    private val source: String,
    private val link: String,
    val color: Int,
    var userId: String? = null,
    val typeface: Typeface? = null,
    val tag: String? = null
) : URLSpan(link), Span, LongClickableSpan {

    val spacedText: SpannableString = SpannableString("$source ").also {
        it.setSpan(this, 0, it.length - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    val mentionText: SpannableString = SpannableString(source).also {
        it.setSpan(this, 0, it.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    override fun onSelectionChanged(selected: Boolean) {
    }

    override fun isModified(text: Spannable): Boolean = text.let {
        val start = it.getSpanStart(this)
        val end = it.getSpanEnd(this)
        if (start < 0 || end < 0) return@let false

        val spanText = it.subSequence(start, end).toString()

        // 选中范围内的串与原串不匹配时返回 true
        spanText != source
    }

    /**
     * A set userId wins over link.
     */
    override fun onClick(widget: View) {
        val userId = userId
        if (userId != null) {
            Router.toUser(userId)
        } else {
            Router.tryRoute(link)
        }
    }

    var startIndex: Int = 0
    var startByteOffset: Int = 0

    /**
     * For "你好@amy", startIndex is 2 and startByteOffset is 6, because each CJK char takes three
     * UTF-8 bytes.
     */
    fun updateStartOffset(source: Spannable) {
        startIndex = source.getSpanStart(this)
        startByteOffset = source.subSequence(0, startIndex).toString().toByteArray().size
    }

    val byteLength: Int by lazy {
        mentionText.toString().toByteArray().size
    }

    /**
     * tag is left out of equality, and hashCode uses the same five fields so the two stay
     * consistent.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as MentionSpan

        if (source != other.source) return false
        if (link != other.link) return false
        if (color != other.color) return false
        if (userId != other.userId) return false
        if (typeface != other.typeface) return false

        return true
    }

    override fun hashCode(): Int {
        var result = source.hashCode()
        result = 31 * result + link.hashCode()
        result = 31 * result + color
        result = 31 * result + (userId?.hashCode() ?: 0)
        result = 31 * result + (typeface?.hashCode() ?: 0)
        return result
    }

    override fun onLongClick(widget: View) = Unit

    override fun updateDrawState(ds: TextPaint) {
        ds.color = color
        ds.isUnderlineText = false
        typeface?.let { ds.typeface = it }
    }
}
