/*
 * Lays out a row of text tabs in a LinearLayout and keeps at most one of them highlighted. setTabs
 * brings the children in line with a list of labels: it relabels existing TextViews, adds new ones
 * from the optional pool or from createTab, and hands surplus ones back to the pool. Each tab made
 * by createTab sends its clicks to this view's onClick. onClick clears the old highlight, paints
 * the new tab with the active colors and reports it to onTabSelectedListener. Style values come
 * from XML attributes or setTabStyle and take effect when tabs are created or clicked.
 */
package pdb.app.base.wigets

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.util.Pools
import com.google.android.material.shape.MaterialShapeDrawable
import pdb.app.base.R
import unnamed.ColorUtils
import unnamed.DensityUtils

class TabView @JvmOverloads constructor(
    context: Context, set: AttributeSet? = null, defStyle: Int = -1
) : LinearLayout(context, set, defStyle), View.OnClickListener {

    /**
     * Default style values, replaced by XML attributes in init or by setTabStyle.
     */
    private var activeTextColor = Color.BLACK
    private var inactiveTextColor = Color.BLACK
    private var activeBgColor = Color.WHITE
    private var textSize = 12f
    /**
     * The tab that is highlighted now, or null until the first click or selectTab call; onClick
     * compares against it to ignore a repeat click.
     */
    private var selectedView: TextView? = null

    /**
     * Optional pool used by setTabs: surplus tabs are released into it, and new tabs are taken
     * from it before createTab is called.
     */
    var viewPools: Pools.SimplePool<TextView>? = null

    var onTabSelectedListener: ((View, String) -> Unit)? = null
    var enableReselected: Boolean = true

    init {
        val horizontalPadding = DensityUtils.dp(2, context)
        val verticalPadding = DensityUtils.dp(3, context)
        ColorUtils.setAccessibilityImportance(this, 4)
        setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding)
        if (set != null) {
            // Attributes missing from the XML fall back to the same defaults as the fields; the
            // typed array is recycled once it has been read.
            context.obtainStyledAttributes(set, R.styleable.TabView).also { arr ->
                activeBgColor = arr.getColor(R.styleable.TabView_tab_active_bg_color, Color.WHITE)
                activeTextColor =
                    arr.getColor(R.styleable.TabView_tab_active_text_color, Color.BLACK)
                inactiveTextColor =
                    arr.getColor(R.styleable.TabView_tab_inactive_text_color, Color.BLACK)
                textSize = arr.getFloat(R.styleable.TabView_tab_text_size_sp, 12f)
                arr.recycle()
            }
        }
    }

    fun createTab(tab: String): TextView {
        val view = TextView(context)
        // onClick casts this background back to MaterialShapeDrawable to recolor it; the fill
        // starts transparent so the tab looks inactive.
        view.background = MaterialShapeDrawable().apply {
            val corner = DensityUtils.dpF(4, context)

            setCornerSize(corner)
            strokeWidth = 0f
            fillColor = ColorStateList.valueOf(Color.TRANSPARENT)
        }

        val margin = DensityUtils.dp(6, view.context)
        val marginTopAndBottom = DensityUtils.dp(4, view.context)

        view.setPadding(margin, marginTopAndBottom, margin, marginTopAndBottom)
        view.setTextColor(inactiveTextColor)
        view.text = tab
        view.setTextSize(textSize)
        // Clicks go to this view's onClick, so the selection state lives here and not in the tab.
        view.setOnClickListener(this)

        return view
    }

    /**
     * Only stores the values: existing tabs keep their text size and color, while later createTab
     * calls and later clicks use the new ones.
     */
    fun setTabStyle(
        activeTextColor: Int,
        inactiveTextColor: Int,
        activeBgColor: Int,
        textSize: Float = 12f
    ) {
        this.activeTextColor = activeTextColor
        this.inactiveTextColor = inactiveTextColor
        this.activeBgColor = activeBgColor
        this.textSize = textSize
    }

    fun setTabs(tabs: List<String>) {
        for ((index, tab) in tabs.withIndex()) {
            // A child that is already present is reused in place, and only its text changes.
            if (index < childCount) {
                (getChildAt(index) as TextView).text = tab
            } else {
                val view = viewPools?.acquire()?.also { it.text = tab } ?: createTab(tab)
                addView(
                    view, ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                )
            }
        }
        // Drop the children left over beyond the new tab count
        val deltaCount = childCount - tabs.size
        // Example: five children and three labels give deltaCount 2, so children 3 and 4 are
        // released to the pool and then removed; releasing them first reads them before
        // removeViews shifts the indices.
        if (deltaCount > 0) {
            for (index in tabs.size until childCount) {
                viewPools?.release(getChildAt(index) as TextView)
            }
            removeViews(tabs.size, deltaCount)
        }
    }

    override fun onClick(v: View?) {
        val view = v as? TextView ?: return

        // A second click on the selected tab neither restyles it nor calls the listener.
        if (selectedView == view) return

        selectedView?.let {
            (it.background as MaterialShapeDrawable).fillColor =
                ColorStateList.valueOf(Color.TRANSPARENT)

            it.setTextColor(inactiveTextColor)
        }

        (view.background as MaterialShapeDrawable).fillColor =
            ColorStateList.valueOf(activeBgColor)

        view.setTextColor(activeTextColor)

        // The listener runs before selectedView is updated to the new tab.
        onTabSelectedListener?.invoke(view, view.text.toString())
        selectedView = view
    }

    fun selectTab(position: Int) {
        // Selects by index through the same path as a click, so the listener fires too; when
        // ColorUtils.getChildAtOrNull gives null, nothing happens.
        ColorUtils.getChildAtOrNull(this, position)?.let(::onClick)
    }
}
