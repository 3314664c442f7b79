/*
 * Shows footers as a vertical stack of two-column rows and hides itself when the list is null or
 * empty. bindFooters pairs the items, gets one row view per pair from obtainView, which reuses a
 * pooled view or builds one, then trims leftover rows and resets the bottom padding.
 */
package pdb.app.personality.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.collection.ArrayMap
import androidx.core.util.Pools
import pdb.app.repo.typology.BannerFooter
import unnamed.childAt
import unnamed.dp

class FootersView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        setPadding(paddingLeft, paddingTop, paddingRight, 32.dp)
        orientation = VERTICAL
    }

    /**
     * Only BannerImageColTwoView has a pool, holding at most one spare view, so the !! lookups in
     * obtainView throw for any other class.
     */
    @JvmField
    val viewPools = ArrayMap<String, Pools.SimplePool<out View>>(1).apply {
        set(BannerImageColTwoView::class.java.name, Pools.SimplePool(1))
    }

    fun bindFooters(footers: List<BannerFooter>?) {
        if (footers.isNullOrEmpty()) {
            visibility = View.GONE
            return
        }
        visibility = View.VISIBLE

        // Pairs the footers, so five footers give three rows and the last row binds its second
        // slot as null.
        val rows = footers.chunked(size = 2)
        rows.forEachIndexed { idx, items ->
            val itemView = obtainView(
                idx,
                BannerImageColTwoView::class.java
            ) { BannerImageColTwoView(context) }
            itemView.setPadding(
                itemView.paddingLeft,
                itemView.paddingTop,
                itemView.paddingRight,
                16.dp
            )
            itemView.bind(items.first(), items.getOrNull(1))
        }
        // Drops children beyond the new row count, e.g. four old rows and two new ones removes two
        // children starting at index 2.
        removeViews(rows.size, childCount - rows.size)

        // Each row keeps 16dp of bottom padding, so this yields 40dp and the last footer ends 56dp
        // above the bottom edge.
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

        val itemView = (viewPools[clazz.name]!! as Pools.SimplePool<View>).acquire() as? T ?: vh()
        addView(itemView, index, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))

        return itemView
    }
}
