/*
 * Builds an error-state layout stacked vertically: an optional error image, an error message, and
 * a retry button with a fixed id that callers look up to attach a handler. isShowImage can only be
 * changed from code, because XML inflation calls the two-argument constructor and so keeps the
 * default of true. The companion RetryButtonFactory builds a standalone button with the same id,
 * text and colors, for placing outside this layout.
 */
package pdb.app.base.wigets

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import pdb.app.base.R
import pdb.app.wording.R.string
import unnamed.colorValOf
import unnamed.dpToPx
import unnamed.modifyColorScheme
import unnamed.systemDpToPx

/**
 * 出错时显示的界面，带一个重试按钮；isShowImage 为 false 时不显示图片
 */
class ErrorRetryView @JvmOverloads constructor(
    context: Context,
    set: AttributeSet? = null,
    defStyle: Int = -1,
    isShowImage: Boolean = true
) : LinearLayout(context, set, defStyle) {

    val textView: TextView = TextView(context)
    val retryButton: Button = Button(context)

    init {

        // Sets a 24dp bottom padding, and clipToPadding false lets children draw into the padded
        // area.
        clipToPadding = false
        setPadding(
            paddingLeft, paddingTop, paddingRight,
            24.dpToPx(context)
        )

        orientation = VERTICAL
        gravity = Gravity.CENTER

        // With the image shown, the container gravity changes to CENTER_HORIZONTAL, so the stack
        // is no longer centered vertically; without the image, it keeps Gravity.CENTER.
        if (isShowImage) {
            val imgWH = 140.dpToPx(context)
            // 错误状态图
            val emptyImage = ImageView(context)
            emptyImage.setImageResource(R.drawable.img_common_error)
            gravity = Gravity.CENTER_HORIZONTAL
            addView(emptyImage, LayoutParams(imgWH, imgWH))
        }

        textView.apply {
            textSize = 14F
            setText(string.common_error_state)
            setTextColor(context.colorValOf(R.color.gray_04))
            addView(this@apply, LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                val imgWH = 24.dpToPx(context)
                // Sets the container's top padding to 24dp and keeps its side padding and the 24dp
                // bottom padding set earlier.
                this@ErrorRetryView.setPadding(
                    this@ErrorRetryView.paddingLeft, imgWH,
                    this@ErrorRetryView.paddingRight, this@ErrorRetryView.paddingBottom
                )
                marginStart = topMargin
                gravity = Gravity.CENTER_HORIZONTAL
                marginEnd = topMargin
            })
        }

        retryButton.apply {
            // This is the same id that createRetryButton assigns, so code that finds the button by
            // id works with either one.
            id = R.id.common_retry_button
            modifyColorScheme(this)
            gravity = Gravity.CENTER
            textSize = 16F
            setText(string.common_tap_to_retry)
            setPadding(32.systemDpToPx(), 12.systemDpToPx(), 32.systemDpToPx(), 12.systemDpToPx())
            setTextColor(context.colorValOf(R.color.solid_white_94))
            setBackgroundColor(context.colorValOf(R.color.pbdgreen_04))
            addView(this@apply, LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                val spacing = 16.dpToPx(this@ErrorRetryView.context)
                topMargin = spacing
                gravity = Gravity.CENTER_HORIZONTAL
                setPadding(spacing, 0, spacing, 0)
            })
        }
    }

    companion object RetryButtonFactory {

        /**
         * Returns an unattached button styled like retryButton, with the same id, padding, text
         * and colors. The caller must add it to a parent and supply layout params.
         */
        fun createRetryButton(context: Context): Button {

            return Button(context).apply {

                id = R.id.common_retry_button
                modifyColorScheme(this)

                gravity = Gravity.CENTER
                textSize = 16F

                setPadding(
                    32.systemDpToPx(), 12.systemDpToPx(),
                    32.systemDpToPx(), 12.systemDpToPx()
                )

                setText(string.common_tap_to_retry)

                setTextColor(context.colorValOf(R.color.solid_white_94))

                setBackgroundColor(context.colorValOf(R.color.pbdgreen_04))

            }
        }

    }

}
