/*
 * A chat call-to-action pill that can show a busy state. It draws a stroked, rounded,
 * semi-transparent background and shows a chat label with a leading icon. While `actionLoading` is
 * true, a `LoadingDrawable` drawn as the view's foreground covers the content and the label is
 * dimmed. Detaching from the window always clears that state.
 */
package pdb.app.chat.widgets

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.Gravity

import com.google.android.material.shape.MaterialShapeDrawable

import pdb.app.base.R
import pdb.app.base.wigets.LoadingTextView
import pdb.app.im.R as ImR
import pdb.app.wording.R as WordingR

import unnamed.LoadingDrawable
import unnamed.dpToPx
import unnamed.dpToPxF
import unnamed.getColorCompat

class ChatActionButton : LoadingTextView {
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = -1) : super(context, attrs, defStyleAttr)

    /**
     * This must be declared above the `init` block, because Kotlin runs property initializers and
     * `init` blocks in source order, and `init` assigns this drawable as the foreground.
     */
    private val loadingOverlay = LoadingDrawable(20.dpToPx(context), context.getColorCompat(R.color.gray_04))

    init {
        foreground = loadingOverlay

        textView.minWidth = 73.dpToPx(context)
        background = MaterialShapeDrawable().apply {
            setStrokeWidth(1.dpToPxF(context))
            strokeColor = ColorStateList.valueOf(context.getColorCompat(R.color.solid_white_85))
            fillColor = ColorStateList.valueOf(context.getColorCompat(R.color.backtrans_30))
            setCornerSize(14.dpToPxF(context))
        }
        textView.setTextColor(context.getColorCompat(R.color.solid_white_98))
        textView.textSize = 12f
        textView.setText(WordingR.string.common_chat)
        val verticalPadding = 6.dpToPx(context)
        val horizontalPadding = 12.dpToPx(context)
        textView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding)
        // The outer padding is zeroed so the label's 12/6 padding alone sets the pill's size.
        setPadding(0, 0, 0, 0)
        textView.compoundDrawablePadding = 2.dpToPx(context)
        textView.gravity = Gravity.CENTER

        textView.setCompoundDrawablesRelativeWithIntrinsicBounds(ImR.drawable.ic_chat_request_16_light, 0, 0, 0)
    }

    /**
     * Resetting here stops the overlay's animation and restores full label alpha whenever the view
     * leaves the window.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        actionLoading = false
    }

    /**
     * The `true` initializer does not run the setter. Until the first assignment, the label keeps
     * alpha 1 and the overlay keeps whatever state it was built with.
     */
    var actionLoading = true
        set(value) {
            field = value
            // `false` as the restart argument of `Drawable.setVisible` toggles visibility without
            // restarting the drawable. Animation is driven separately by `setAnimating` below.
            loadingOverlay.setVisible(value, false)
            textView.alpha = if (value) 0.5f else 1f
            loadingOverlay.setAnimating(value)
        }
}
