package unnamed

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import pdb.app.base.util.MentionTextUtil

/**
 * Watches the input while mentioning is on: the word typed after an "@" before the cursor is
 * published as the keyword, and the user list is shown; with no "@" word it is hidden again.
 */
class MentionWatcher(
    private val target: EditText,
    private val mentionEnableListener: (Boolean) -> Unit,
    private val filterVisible: () -> Boolean,
    private val publishKeyword: (String) -> Unit,
) : TextWatcher {
    var isEnabled: Boolean = true

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

    override fun afterTextChanged(s: Editable?) {
        if (!isEnabled || s == null) return
        val start = MentionTextUtil.findMentionStart(target)
        if (start == -1) {
            if (filterVisible()) mentionEnableListener(false)
            return
        }
        if (!filterVisible()) mentionEnableListener(true)
        publishKeyword(s.subSequence(start + 1, target.selectionStart.coerceAtLeast(start + 1)).toString())
    }
}
