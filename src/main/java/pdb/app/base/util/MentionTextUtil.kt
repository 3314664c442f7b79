package pdb.app.base.util

import android.widget.EditText

/** Finds the mention being typed in an input. */
object MentionTextUtil {

    /**
     * Index of the "@" that starts the word ending at the cursor, or -1 when the text between
     * the last "@" and the cursor contains a space or line break, or there is none.
     */
    @JvmStatic
    fun findMentionStart(editText: EditText): Int {
        val text = editText.text ?: return -1
        val cursor = editText.selectionStart
        if (cursor <= 0) return -1
        var i = cursor - 1
        while (i >= 0) {
            val c = text[i]
            if (c == '@') return i
            if (c.isWhitespace()) return -1
            i--
        }
        return -1
    }
}
