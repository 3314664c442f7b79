/*
 * Draws a pill-shaped join button whose look follows an integer state: UN_JOIN shows a plus icon
 * in the active colors, PENDING and JOINED show their own text in the inactive colors, and JOIN
 * hides the view. Any other value gets the inactive style and keeps the current text. Colors come
 * from the UserFollowStateView styleable, with resource defaults. One MaterialShapeDrawable serves
 * as the background and is recolored on every state change. applyState ignores a repeated state,
 * so setActiveTextColor repaints the UN_JOIN look itself, and onSizeChanged keeps the corners at
 * half the height.
 */
package pdb.app.base.wigets

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isVisible
import com.google.android.material.shape.MaterialShapeDrawable
import pdb.app.base.R
import unnamed.ColorUtils
import unnamed.DensityUtils

class JoinStateView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = -1
) : FrameLayout(context, attributeSet, defStyleAttr) {

    companion object {
        /**
         * State codes accepted by applyState; JOIN hides the view instead of drawing a button.
         */
        const val JOIN = 3

        const val PENDING = 1

        // joined
        const val JOINED = 2

        //un_join
        const val UN_JOIN = 0

    }

    private val label = TextView(context)

    /**
     * Fill color for the UN_JOIN look; the inactive colors are used by PENDING, JOINED and any
     * unknown state.
     */
    private val activeBgColor: Int

    private val inactiveBgColor: Int

    private val inactiveTextColor: Int

    /**
     * A var so setActiveTextColor can change it after construction.
     */
    private var activeTextColor: Int

    private val activeBorderColor: Int

    private val inactiveBorderColor: Int

    private val shapeDrawable: MaterialShapeDrawable = MaterialShapeDrawable()

    private val addIcon: Drawable

    /**
     * Last applied state; -1 matches none of the codes, so the first applyState with a real code
     * always runs.
     */
    private var state = -1

    init {
        // Only the horizontal padding is forced to 7dp; top and bottom keep whatever padding the
        // view already has.
        val horizontalPadding = DensityUtils.dpToPx(7, context)
        setPadding(horizontalPadding, paddingTop, horizontalPadding, paddingBottom)
        ColorUtils.applyBackground(this, -1)

        addView(label, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
            gravity = Gravity.CENTER
        })
        label.compoundDrawablePadding = DensityUtils.dpToPx(2, context)
        label.textSize = 12F
        label.gravity = Gravity.CENTER

        val typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.UserFollowStateView)
        activeBgColor = typedArray.getColor(
            R.styleable.UserFollowStateView_ufsv_active_bg_color,
            ColorUtils.getColorCompat(context, pdb.app.base.R.color.pbdgreen_04)
        )
        inactiveBgColor = typedArray.getColor(
            R.styleable.UserFollowStateView_ufsv_inactive_bg_color,
            Color.TRANSPARENT
        )

        inactiveTextColor = typedArray.getColor(
            R.styleable.UserFollowStateView_ufsv_inactive_text_color,
            ColorUtils.getColorCompat(context, pdb.app.base.R.color.gray_04)
        )

        activeTextColor = typedArray.getColor(
            R.styleable.UserFollowStateView_ufsv_active_text_color,
            ColorUtils.getColorCompat(context, pdb.app.base.R.color.bg_02)
        )

        shapeDrawable.setStroke(
            DensityUtils.dpToPxFloat(1, context), typedArray.getColor(
                R.styleable.UserFollowStateView_ufsv_border_color,
                ColorUtils.getColorCompat(context, pdb.app.base.R.color.gray_04)
            )
        )

        // Falls back to the active fill color when no border color attribute is set, so the
        // UN_JOIN border blends into its fill.
        activeBorderColor = typedArray.getColor(
            R.styleable.UserFollowStateView_ufsv_border_color,
            activeBgColor
        )

        inactiveBorderColor =
            typedArray.getColor(
                R.styleable.UserFollowStateView_ufsv_inactive_border_color,
                ColorUtils.getColorCompat(context, pdb.app.base.R.color.gray_04)
            )
        // Recycled after the last read; every value needed later has been copied into fields.
        typedArray.recycle()
        // Replaces the stroke set above with the active fill color, so before any state is applied
        // the drawable is a solid active pill.
        shapeDrawable.setStroke(DensityUtils.dpToPxFloat(1, context), activeBgColor)
        shapeDrawable.fillColor = ColorStateList.valueOf(activeBgColor)

        // mutate gives this drawable its own state, so tinting it does not recolor other users of
        // the same resource; the non-null assertion throws if the resource cannot be loaded.
        addIcon = ResourcesCompat.getDrawable(resources, R.drawable.ic_small_add_plus, null)
            ?.mutate()
            ?.apply {
                setTint(activeTextColor)
                val size = DensityUtils.dpToPx(16, context)
                setBounds(
                    0, 0, size, size
                )
            }!!

        applyState(state)
    }

    fun applyState(state: Int) {
        // Returning early for an unchanged state skips redundant work, but it also means calling
        // applyState again with the same state never picks up new colors.
        if (this.state == state) {
            return
        }
        this.state = state
        when (state) {
            UN_JOIN -> {
                isVisible = true
                addIcon.setTint(activeTextColor)
                label.setCompoundDrawablesWithIntrinsicBounds(addIcon, null, null, null)
                label.setTextColor(activeTextColor)
                shapeDrawable.strokeColor = ColorStateList.valueOf(activeBorderColor)
                shapeDrawable.fillColor = ColorStateList.valueOf(activeBgColor)
                background = shapeDrawable
                label.setTextColor(activeTextColor)
                label.setText(pdb.app.wording.R.string.common_un_join)
            }

            PENDING -> {
                isVisible = true
                label.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                label.setTextColor(inactiveTextColor)
                shapeDrawable.strokeColor = ColorStateList.valueOf(inactiveBorderColor)
                shapeDrawable.fillColor = ColorStateList.valueOf(inactiveBgColor)
                background = shapeDrawable
                label.setText(pdb.app.wording.R.string.common_pending)
                invalidate()
            }

            JOINED -> {
                isVisible = true
                label.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                label.setTextColor(inactiveTextColor)
                shapeDrawable.strokeColor = ColorStateList.valueOf(inactiveBorderColor)
                shapeDrawable.fillColor = ColorStateList.valueOf(inactiveBgColor)
                background = shapeDrawable
                label.setText(pdb.app.wording.R.string.common_joined)
                invalidate()
            }

            JOIN -> {
                // Only visibility changes here; the icon, text and colors of the previous state
                // stay on the hidden view.
                isVisible = false
            }

            // Any other state gets the inactive style without text
            else -> {
                isVisible = true
                label.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                label.setTextColor(inactiveTextColor)
                shapeDrawable.strokeColor = ColorStateList.valueOf(inactiveBorderColor)
                shapeDrawable.fillColor = ColorStateList.valueOf(inactiveBgColor)
                background = shapeDrawable
                invalidate()
            }
        }
    }

    /**
     * Stores the color for later UN_JOIN states and, when UN_JOIN is current, recolors the label
     * and plus icon at once, because applyState would skip the unchanged state.
     */
    fun setActiveTextColor(color: Int) {
        this.activeTextColor = color
        if (state == UN_JOIN) {
            label.setTextColor(color)
            addIcon.setTint(color)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Half the height gives fully round ends; for example, a 32 px tall view gets a 16 px
        // corner size.
        shapeDrawable.setCornerSize(h / 2F)
    }

}
