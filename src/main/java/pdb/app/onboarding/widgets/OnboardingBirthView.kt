/*
 * Collects a birth year through four one-digit numeric boxes placed between a title and a warning
 * line. Each box has a watcher that moves focus forward when a digit is typed. The watcher calls
 * onInputDone with the joined text once all four boxes hold a digit. A key listener handles delete
 * on an empty box by moving focus back one box. clearInputs empties the boxes, and
 * attachToLifecycle shows the keyboard on the first box.
 */
package pdb.app.onboarding.widgets

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.view.KeyEvent
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.coroutineScope
import pdb.app.base.R
import pdb.app.base.wigets.PBDEditTextView
import pdb.app.base.wigets.PBDTextView
import pdb.app.onboarding.R.drawable
import pdb.app.wording.R.string
import unnamed.showKeyboardDelayed
import unnamed.getColorCompat
import unnamed.resetInput
import unnamed.toPx
import unnamed.withAlpha

class OnboardingBirthView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = -1,
) : LinearLayout(context, attrs, defStyle) {

    /**
     * Receives the four characters joined in box order, so typing 1, 9, 9, 5 gives "1995". It
     * fires again whenever any box gets a digit while all four are filled, so correcting one digit
     * reports the year again.
     */
    var onInputDone: ((String) -> Unit)? = null
    private val firstInput = PBDEditTextView(context)
    private val secondInput = PBDEditTextView(context)
    private val thirdInput = PBDEditTextView(context)
    private val fourthInput = PBDEditTextView(context)

    init {
        orientation = VERTICAL

        val titleView = PBDTextView(context).apply {
            textSize = 20f
            setFontWeight(600)
            setTextColor(context.getColorCompat(R.color.white))
            setText(string.onboarding_birth_year)
        }
        addView(
            titleView,
            LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                gravity = Gravity.CENTER_HORIZONTAL
            },
        )

        val inputRow = LinearLayout(context).apply {
            orientation = HORIZONTAL
        }

        // The position in this list is the index that the watcher and the delete handler use to
        // find the next and previous boxes.
        val inputs = listOf(firstInput, secondInput, thirdInput, fourthInput)
        inputs.forEachIndexed { index, input ->
            input.textSize = 20f
            input.background = ContextCompat.getDrawable(context, drawable.bg_onboarding_birth_input)
            // Requests the numeric keyboard. The one-character filter below then caps each box, so
            // a joined length of 4 means every box is filled.
            input.inputType = InputType.TYPE_CLASS_NUMBER
            input.filters = arrayOf(InputFilter.LengthFilter(1))
            input.minWidth = 36.toPx()
            input.minHeight = 44.toPx()
            input.gravity = Gravity.CENTER
            input.setTextColor(context.getColorCompat(R.color.white))
            input.setHintTextColor(context.getColorCompat(R.color.white).withAlpha(0.3f))
            input.hint = "Y"
            input.setPadding(14.5.toPx(), 12.toPx(), 14.5.toPx(), 12.toPx())
            input.addTextChangedListener(
                BirthInputWatcher(
                    input = input,
                    inputs = inputs,
                    index = index,
                    birthView = this,
                ),
            )

            // Runs before the default key handling and only consumes the event when the box is
            // already empty.
            input.setOnKeyListener { _, keyCode, event ->
                handleBackspace(input, inputs, index, keyCode, event)
            }

            inputRow.addView(
                input,
                LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                    gravity = Gravity.CENTER_VERTICAL
                    marginStart = 8.toPx()
                    // Uses the same margin on both sides, so neighbouring boxes are separated by
                    // twice this amount.
                    marginEnd = marginStart
                },
            )
        }

        addView(
            inputRow,
            LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                gravity = Gravity.CENTER_HORIZONTAL
                topMargin = 56.toPx()
            },
        )

        val warningView = PBDTextView(context).apply {
            textSize = 12f
            setTextColor(context.getColorCompat(R.color.sematic_error))
            setText(string.onboarding_birth_year_warning)
        }
        addView(
            warningView,
            LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                gravity = Gravity.CENTER_HORIZONTAL
                topMargin = 20.toPx()
            },
        )

        // Only requests focus at construction time. Showing the keyboard is left to
        // attachToLifecycle.
        firstInput.requestFocus()
    }

    // Moves focus to the next digit box and reports the year once all four boxes are filled.
    private class BirthInputWatcher(
        private val input: PBDEditTextView,
        private val inputs: List<PBDEditTextView>,
        private val index: Int,
        private val birthView: OnboardingBirthView,
    ) : TextWatcher {
        override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) = Unit

        override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) = Unit

        override fun afterTextChanged(editable: Editable?) {
            // An edit that empties a box does nothing here, so clearing a box never moves focus.
            if (!editable.isNullOrEmpty()) {
                input.clearFocus()
                // The last box (index 3) has no next box, so getOrNull returns null and focus is
                // simply cleared.
                inputs.getOrNull(index + 1)?.requestFocus()
                // Reads every box, not just this one, and treats null text as empty. For example,
                // boxes "1", "9", empty and "5" join to "195", which is length 3 and gives no
                // callback.
                val typedValue = inputs.joinToString(separator = "") { it.text?.toString().orEmpty() }
                if (typedValue.length == 4) {
                    birthView.onInputDone?.invoke(typedValue)
                }
            }
        }
    }

    // Delete on an empty box moves focus back to the previous box.
    private fun handleBackspace(
        input: PBDEditTextView,
        inputs: List<PBDEditTextView>,
        index: Int,
        keyCode: Int,
        event: KeyEvent,
    ): Boolean {
        // A box that still holds a digit falls through to false, so the normal delete removes that
        // digit first, and a second delete then moves back.
        if (keyCode == KeyEvent.KEYCODE_DEL && event.action == KeyEvent.ACTION_DOWN && input.text.isNullOrEmpty()) {
            input.clearFocus()
            // On the first box, index -1 gives null, so focus is only cleared, but the key event
            // is still consumed.
            inputs.getOrNull(index - 1)?.requestFocus()
            return true
        }
        return false
    }

    fun clearInputs() {
        // Each setText(null) leaves a box empty, which the watchers ignore, so clearing causes no
        // focus jumps or callbacks.
        listOf(fourthInput, thirdInput, secondInput, firstInput).forEach { it.setText(null) }
        resetInput(firstInput)
    }

    fun attachToLifecycle(lifecycle: Lifecycle) {
        // Passes the lifecycle's coroutine scope, so the delayed keyboard request is bound to that
        // lifecycle.
        firstInput.showKeyboardDelayed(lifecycle.coroutineScope)
    }
}
