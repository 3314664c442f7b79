/*
 * A settings-style row built on ConstraintLayout that inflates a fixed layout holding action text,
 * a value text, a bottom value text and an arrow, then adds optional views at runtime: a custom
 * value view, a badge and a small name label. XML attributes set the texts, colors, arrow and
 * divider once in init, and the setters change them later. Only one of the two value texts is
 * visible at a time, and its color is the active or default color. A 1px divider is drawn over the
 * bottom edge after the children.
 */
package pdb.app.base.wigets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.constraintlayout.widget.ConstraintLayout
import pdb.app.base.R
import pdb.app.base.databinding.ViewActionCellBinding
import unnamed.DensityUtils
import unnamed.ViewUtils

class ActionCell @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = -1
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Fallback color for inactive values; it can be replaced by the ac_action_value_default_color
     * attribute.
     */
    private var defaultValueColor: Int = ViewUtils.getColor(context, R.color.gray_05)

    /**
     * Starts as the initial gray, not as any XML default color. If only the default color
     * attribute is set, active values still show gray_05.
     */
    private var activeValueColor: Int = defaultValueColor

    private val dividerPaint = Paint()

    /**
     * Divider thickness in pixels, not dp.
     */
    private val dividerHeight = 1f

    private var showDivider = true

    val binding: ViewActionCellBinding

    private var nameLabelView: PBDTextView? = null

    private var badgeView: BadgeView? = null

    /**
     * Holds the last view passed to attachCustomView; adding another does not remove the earlier
     * one.
     */
    var customView: View? = null
        private set

    init {
        clipToPadding = false

        LayoutInflater.from(context).inflate(R.layout.view_action_cell, this, true)
        binding = ViewActionCellBinding.bind(this)

        // Sets the top and bottom padding to 12dp and keeps any horizontal padding from XML or
        // style.
        val vPadding = DensityUtils.dp(12)
        val hPadding = DensityUtils.dp(12)
        setPadding(paddingLeft, vPadding, paddingRight, hPadding)

        attrs?.let {
            context.obtainStyledAttributes(attrs, R.styleable.ActionCell).apply {
                binding.actionText.text = getString(R.styleable.ActionCell_ac_text)
                binding.actionValue.text =
                    getString(R.styleable.ActionCell_ac_default_value_text)
                binding.arrowIcon.visibility = if (!getBoolean(R.styleable.ActionCell_ac_show_arrow, true)) View.GONE else View.VISIBLE
                defaultValueColor =
                    getColor(R.styleable.ActionCell_ac_action_value_default_color, defaultValueColor)
                activeValueColor =
                    getColor(R.styleable.ActionCell_ac_action_value_active_color, activeValueColor)
                showDivider = getBoolean(R.styleable.ActionCell_ac_show_divider, true)
                // A value of -1 means the attribute is absent. Here nameLabelView is still null,
                // so a custom view from XML is constrained after tvAction.
                getResourceId(R.styleable.ActionCell_ac_custom_value_layout, -1).takeIf {
                    it != -1
                }?.let {
                    addCustomView<View>(it)
                }
            }.recycle()
        }

        dividerPaint.color = ViewUtils.getColor(context, R.color.divider_color)
        binding.actionValue.setTextColor(defaultValueColor)
    }

    /**
     * Inflates without attaching so that attachCustomView can add it with its own constraint
     * params. The unchecked cast throws at the call site if T does not match the layout's root
     * type.
     */
    fun <T : View> addCustomView(@LayoutRes layoutId: Int): T {
        return attachCustomView(
            LayoutInflater.from(context).inflate(layoutId, this, false)
        ) as T
    }

    /**
     * The view is centered vertically and pushed toward the arrow by a horizontal bias of 1. The
     * name label is used as its start anchor only if it already exists, so calling setNameLabel
     * later leaves this constraint on tvAction. The optional factory can change the params last.
     */
    fun attachCustomView(
        view: View,
        width: Int = ViewGroup.LayoutParams.WRAP_CONTENT,
        height: Int = ViewGroup.LayoutParams.WRAP_CONTENT,
        layoutParamsFactory: ((ConstraintLayout.LayoutParams) -> Unit)? = null
    ): View {
        val attachParams = LayoutParams(width, height).apply {
            topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            endToStart = R.id.ivArrow
            startToEnd = nameLabelView?.id ?: R.id.tvAction
            horizontalBias = 1.0f
            constrainedWidth = true
            goneEndMargin = DensityUtils.dpToPx(12, context)
            layoutParamsFactory?.invoke(this)
        }
        addView(view, attachParams)
        // The bottom value is re-anchored to end before the custom view, which needs an id. Views
        // without an id leave the bottom value's constraints as they are.
        if(view.id != View.NO_ID) {
            binding.actionBottomValue.apply {
                val params = layoutParams as LayoutParams
                params.endToStart = view.id
                params.marginEnd = DensityUtils.dp(16)
                layoutParams = params
            }
        }
        customView = view
        return view
    }

    /**
     * Drawing after super puts the divider over the children. It runs from 12dp past the start
     * padding to the full width, covering the last pixel row.
     */
    override fun dispatchDraw(canvas: Canvas?) {
        super.dispatchDraw(canvas)
        if (showDivider) {
            canvas?.drawRect(
                paddingStart + DensityUtils.dpF(12),
                height - dividerHeight,
                width.toFloat(),
                height.toFloat(),
                dividerPaint
            )
        }
    }

    /** Shows a dot badge beside the action text, or hides it. */
    fun setBadgeVisible(visible: Boolean) = setBadgeCount(if (visible) 1 else 0, dot = true)

    /**
     * The badge is created lazily on the first positive count. A zero or negative count before
     * that does nothing, so setBadgeVisible(false) on a fresh cell adds no view. Dot mode is
     * applied before the count because BadgeView needs its layout params, which are set by addView
     * here.
     */
    fun setBadgeCount(all: Int, dot: Boolean) {
        if (all > 0 && badgeView == null) {
            badgeView = BadgeView(context).also {
                addView(
                    it,
                    LayoutParams(
                        LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT
                    ).apply {
                        startToEnd = R.id.tvAction
                        topToTop = R.id.tvAction
                        marginStart = DensityUtils.dp(4)
                        topMargin = DensityUtils.dp(-2)
                    }
                )
            }
        }
        badgeView?.run {
            setDotMode(dot)
        }
        badgeView?.run {
            setCount(all)
        }
    }

    /**
     * Shows the bottom value and hides the right-hand value; setValueText does the reverse.
     */
    fun setBottomValue(value: String, active: Boolean = true) {
        binding.actionBottomValue.text = value

        binding.actionBottomValue.visibility = View.VISIBLE
        binding.actionValue.visibility = View.GONE

        binding.actionBottomValue.setTextColor(if (active) activeValueColor else defaultValueColor)
    }

    fun setValueText(value: String, active: Boolean = true) {
        binding.actionBottomValue.visibility = View.GONE
        binding.actionValue.visibility = View.VISIBLE

        binding.actionValue.text = value
        binding.actionValue.setTextColor(if (active) activeValueColor else defaultValueColor)
    }

    fun setArrowVisible(visible: Boolean) {
        binding.arrowIcon.visibility = if(visible) View.VISIBLE else View.GONE
    }

    fun setShowDivider(show: Boolean) {
        showDivider = show
        invalidate()
    }

    fun setActionText(text: CharSequence) {
        binding.actionText.text = text
    }

    /**
     * The label is created only on the first non-empty text. The value text's start is then
     * re-anchored to the label, so it sits after the label instead of after the action text. Later
     * calls, including null or empty text, go through ViewUtils.setTextOrHide on the existing
     * label.
     */
    fun setNameLabel(text: CharSequence?) {
        if(!text.isNullOrEmpty() && nameLabelView == null) {
            nameLabelView = PBDTextView(context).also {
                it.id = R.id.tvLabel
                it.textSize = 8f
                it.setFontWeight(600)
                it.setTextColor(ViewUtils.getColor(it.context, R.color.bg_02))
                it.setPadding(DensityUtils.dp(2), DensityUtils.dp(1), DensityUtils.dp(2), DensityUtils.dp(1))
                it.setBackgroundResource(R.color.pbdgreen_04)
                ViewUtils.setCornerRadius(it, 3)
                addView(
                    it,
                    LayoutParams(
                        LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT
                    ).apply {
                        startToEnd = R.id.tvAction
                        topToTop = R.id.tvAction
                        topMargin = DensityUtils.dp(-6)
                    }
                )
                binding.actionValue.apply {
                    val params = layoutParams as ConstraintLayout.LayoutParams
                    params.startToEnd = R.id.tvLabel
                    layoutParams = params
                }
            }
        }
        nameLabelView?.let {
            ViewUtils.setTextOrHide(it, text)
        }
    }
}
