/*
 * Shows a titled learning section: a fixed heading at child 0, then for each result group a
 * subtitle row followed by two-column rows of its items. bindData rebuilds the children in order
 * through a running index, reusing views from per-class pools via obtainView, removes whatever
 * children remain past the last index and then resets the bottom padding. Both pools must cover
 * every class placed or found at an index, since the lookups use !!.
 */
package pdb.app.personality.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.collection.ArrayMap
import androidx.core.util.Pools
import androidx.core.view.isVisible
import pdb.app.base.R
import pdb.app.base.wigets.PBDTextView
import pdb.app.repo.typology.LearningData
import unnamed.childAt
import unnamed.dp
import unnamed.getColorCompat
import unnamed.updateText

class LearningView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    @JvmField
    val viewPools = ArrayMap<String, Pools.SimplePool<out View>>(2).apply {
        set(ContentTitleView::class.java.name, Pools.SimplePool(1))
        set(BannerColTwoView::class.java.name, Pools.SimplePool(1))
    }

    /**
     * Added once in init and never handed to obtainView, so it stays at index 0 while bindData
     * rewrites the children after it.
     */
    @JvmField
    val titleView = PBDTextView(context).apply {
        setTextSize(32f)
        setFontWeight(700)
        setTextColor(context.getColorCompat(R.color.gray_02))
        setPadding(4.dp, paddingTop, 4.dp, 16.dp)
    }

    init {
        setPadding(paddingLeft, paddingTop, paddingRight, 32.dp)
        orientation = VERTICAL
        addView(titleView)
    }

    fun bindData(data: LearningData?) {
        if (data == null) {
            visibility = View.GONE
            return
        }
        visibility = View.VISIBLE

        // Starts at 1 to skip the heading; it is the index of the next child to fill and ends as
        // the count of children in use.
        var idx = 1
        titleView.updateText(data.title)
        data.results?.forEach {
            // 标题
            val subTitleView = obtainView(
                idx,
                ContentTitleView::class.java
            ) { ContentTitleView(context) }
            subTitleView.tvTitle.text = it.subTitle
            // The view-all action is shown only when the group has a non-empty link.
            subTitleView.tvAction.isVisible = !it.targetLink.isNullOrEmpty()
            subTitleView.setupViewAll(it.targetLink)
            idx += 1

            // 二列样式 内容
            it.results.chunked(size = 2).forEach { resultItems ->
                val resultView = obtainView(
                    idx,
                    BannerColTwoView::class.java
                ) { BannerColTwoView(context) }
                resultView.setPadding(
                    resultView.paddingLeft,
                    resultView.paddingTop,
                    resultView.paddingRight,
                    16.dp
                )
                resultView.bind(resultItems.first(), resultItems.getOrNull(1))
                idx += 1
            }
        }
        // Example: groups of three and two items fill subtitle 1, rows 2 and 3, subtitle 4 and row
        // 5, so idx is 6 and every child from index 6 on is removed.
        removeViews(idx, childCount - idx)

        // Rows carry 16dp of bottom padding, giving 40dp here; if only the heading remains, its
        // own 16dp bottom padding gives the same 40dp.
        val paddingBottom = 56.dp - (childAt(childCount - 1)?.paddingBottom ?: 0)
        setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom)
    }

    /**
     * Moves the child at [index] back into its pool and inserts a pooled (or newly created)
     * view of [clazz] in its place.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T : View> obtainView(
        index: Int,
        clazz: Class<out T>,
        vh: () -> T
    ): T {
        val oldView = childAt(index)
        if (oldView != null && oldView::class != clazz) {
            removeView(oldView)
            (viewPools[oldView.javaClass.name]!! as Pools.SimplePool<View>).release(oldView)
        }

        val itemView =
            (viewPools[clazz.name]!! as Pools.SimplePool<View>).acquire() as? T ?: vh()
        addView(
            itemView,
            index,
            LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        )

        return itemView
    }
}
