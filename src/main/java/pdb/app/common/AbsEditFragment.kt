package pdb.app.common

import android.text.InputFilter
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.core.widget.doAfterTextChanged
import pdb.app.base.R
import pdb.app.base.wigets.AppTopBar
import pdb.app.base.wigets.LoadingTextView

/**
 * A screen that edits one text (a name, a bio...): the top bar's confirm button is enabled only
 * while the text is not blank, so an empty value can't be submitted; the length hint counts
 * the characters against the limit.
 */
abstract class AbsEditFragment<T : UserViewModel>(
    @LayoutRes layoutId: Int,
    viewModelClass: Class<T>,
    wrapFsm: Boolean = false
) : BaseUserFragment<T>(layoutId, viewModelClass, wrapFsm), View.OnClickListener {

    private var confirmButton: LoadingTextView? = null

    /**
     * Adds the confirm button to [appTopBar] (clicks reach [onClick] with id appTopBarConfirm)
     * and keeps it enabled only while [editText] holds more than blanks. It starts disabled.
     */
    fun setupTopBar(appTopBar: AppTopBar, editText: EditText): LoadingTextView {
        appTopBar.setClickListener(this)
        val button = appTopBar.addLoadingAction(R.id.appTopBarConfirm, getString(pdb.app.wording.R.string.common_confirm))
        confirmButton = button
        setConfirmEnabled(false)
        editText.doAfterTextChanged { setConfirmEnabled(!it.isNullOrBlank()) }
        return button
    }

    fun setConfirmEnabled(enabled: Boolean) {
        confirmButton?.let {
            it.isEnabled = enabled
            it.alpha = if (enabled) 1f else 0.4f
        }
    }

    /** Limits [editText] to [maxLength] characters and shows "count/maxLength" in [hintView]. */
    fun bindLengthHint(hintView: TextView, editText: EditText, maxLength: Int) {
        editText.filters = arrayOf(InputFilter.LengthFilter(maxLength))
        val update = { count: Int -> hintView.text = "$count/$maxLength" }
        update(editText.text?.length ?: 0)
        editText.doAfterTextChanged { update(it?.length ?: 0) }
    }
}
