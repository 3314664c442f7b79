/*
 * Builds a guide bubble from a title, an action button below it and an arrow image, all inside a
 * RelativeLayout. It is configured through chained calls that each return this. The placement
 * methods edit the same child LayoutParams in place, so a rule added by one call stays unless a
 * later call removes it. GuideView advances through setClickAction, which binds its listener to
 * the action button only.
 */
package pdb.app.base.wigets.guide

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.annotation.StringRes
import pdb.app.base.R
import pdb.app.base.wigets.PBDTextView
import unnamed.ClickActionView
import unnamed.colorOf
import unnamed.dp
import unnamed.toPx

class TextArrowGuideView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 1,
    val fullClickSpace: Boolean = false
) : RelativeLayout(context, attrs, defStyleAttr), ClickActionView {
    private val titleView = PBDTextView(context)
    private val actionView = PBDTextView(context)
    private val arrowView = ImageView(context)

    init {
        titleView.setTextSize(16F)
        titleView.setFontWeight(500)
        titleView.setTextColor(context.colorOf(R.color.solid_white_96))
        actionView.setTextSize(14F)
        actionView.setTextColor(context.colorOf(R.color.solid_white_85))
        val verticalPadding = 7.toPx(context)
        val horizontalPadding = 26.toPx(context)
        actionView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding)
        actionView.setBackgroundResource(R.drawable.bg_guide_action)
        titleView.id = R.id.tvText
        actionView.id = R.id.tvAction
        arrowView.id = R.id.ivArrow
        arrowView.setImageResource(R.drawable.ic_guide_arrow)
        val textParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        addView(titleView, textParams)
        val actionParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        actionParams.addRule(BELOW, R.id.tvText)
        actionParams.topMargin = 12.toPx(context)
        addView(actionView, actionParams)
        // The arrow is added without params, so it gets RelativeLayout defaults and sits at the
        // top start, over the title, until a placement method moves it. The LayoutParams casts
        // below depend on this.
        addView(arrowView)
        // Forwards to the action button, so a click anywhere reaches the listener that
        // setClickAction installed.
        if (fullClickSpace) {
            setOnClickListener {
                actionView.performClick()
            }
        }
    }

    fun showArrowBelowTitle(): TextArrowGuideView {
        // INVISIBLE keeps the button's space in the layout.
        actionView.visibility = INVISIBLE
        arrowView.also {
            val params = it.layoutParams as LayoutParams
            // The later assignment to 12.dp is the value that takes effect.
            params.topMargin = 4.toPx(context)
            params.setMarginStart(56.dp)
            params.topMargin = 12.dp
            params.addRule(BELOW, R.id.tvText)
            it.layoutParams = params
        }
        return this
    }

    fun alignArrowRight(): TextArrowGuideView {
        titleView.also {
            val params = it.layoutParams as LayoutParams
            // The end margin keeps the title clear of an arrow placed at the parent's end.
            // Removing BELOW undoes the rule that alignArrowAbove adds.
            params.setMarginEnd(41.toPx(context))
            params.removeRule(BELOW)
            it.layoutParams = params
        }
        arrowView.also {
            // Resets the -90 rotation that alignArrowAbove may have set.
            it.rotation = 0F
            val params = it.layoutParams as LayoutParams
            params.addRule(ALIGN_PARENT_END)
            params.addRule(CENTER_VERTICAL)
            it.layoutParams = params
        }
        return this
    }

    fun setTexts(
        @StringRes titleRes: Int,
        @StringRes actionRes: Int = pdb.app.wording.R.string.common_got_it
    ): TextArrowGuideView {
        titleView.setText(titleRes)
        actionView.setText(actionRes)
        return this
    }

    fun alignArrowAbove(): TextArrowGuideView {
        titleView.also {
            val params = it.layoutParams as LayoutParams
            params.setMarginEnd(0)
            // Places the title under the arrow. A CENTER_VERTICAL rule left on the arrow by
            // alignArrowRight is not removed here.
            params.addRule(BELOW, R.id.ivArrow)
            it.layoutParams = params
        }
        arrowView.also {
            it.rotation = -90f
            val params = it.layoutParams as LayoutParams
            params.topMargin = 4.toPx(context)
            params.addRule(ALIGN_PARENT_END)
            it.layoutParams = params
        }
        return this
    }

    /**
     * Only the action button gets the listener, so a full-click bubble reaches it through the
     * forwarding in init.
     */
    override fun setClickAction(clickListener: OnClickListener) {
        actionView.setOnClickListener(clickListener)
    }
}
