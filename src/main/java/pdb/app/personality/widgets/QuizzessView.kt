/*
 * Renders a quiz section as a vertical list: a fixed heading at child 0, then, for each result
 * group, a section-title row followed by one banner per item. setData walks the groups with a
 * running child index and asks acquireView for a view of the needed class at each slot, so views
 * cycle through per-class pools. Children past the last filled slot are then trimmed. Spacing
 * stays even because margins and the bottom padding subtract the padding the neighbouring child
 * already adds.
 */
package pdb.app.personality.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.collection.ArrayMap
import androidx.core.util.Pools
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.core.view.updatePadding
import pdb.app.base.R
import pdb.app.base.wigets.PBDTextView
import pdb.app.repo.typology.QuizzesData
import com.bumptech.glide.Glide
import unnamed.bindText
import unnamed.childAtOrNull
import unnamed.dp
import unnamed.getColorCompat

class QuizzessView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    LinearLayout(context, attrs, defStyle) {
    /**
     * Always child 0; setData starts filling at index 1, so this heading is never swapped or
     * pooled.
     */
    private val titleView = PBDTextView(context).apply {
        textSize = 32f
        setFontWeight(700)
        setTextColor(getColorCompat(context, R.color.gray_02))
        setPadding(4.dp, paddingTop, 4.dp, 16.dp)
    }

    /**
     * Pools are keyed by class name and read with !!, so only these three classes may sit at index
     * 1 or beyond; each keeps at most two spare views.
     */
    private val pools = ArrayMap<String, Pools.SimplePool<out View>>(3).apply {
        this.put(ContentTitleView::class.java.name, Pools.SimplePool(2))
        this.put(BannerLandingView::class.java.name, Pools.SimplePool(2))
        this.put(BannerRowView::class.java.name, Pools.SimplePool(2))
    }

    init {
        orientation = VERTICAL
        addView(titleView)
    }

    fun setData(data: QuizzesData?) {
        if (data == null) {
            this.isGone = true
            return
        }
        this.isVisible = true
        titleView.bindText(data.title)
        var index = 1
        data.results?.forEachIndexed { _, quizzeResult ->
            val item = acquireView(index, ContentTitleView::class.java) { ContentTitleView(context) }
            item.let { titleView ->
                titleView.tvTitle.text = quizzeResult.subTitle
                titleView.tvAction.isVisible = !quizzeResult.targetLink.isNullOrEmpty()
                titleView.setupViewAll(quizzeResult.targetLink)
                // Only titles after the first get a top margin. For example, after a row with 24dp
                // bottom padding the margin is 16dp, which gives a 40dp visible gap.
                if (index > 1) {
                    titleView.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                        topMargin = 40.dp - (childAtOrNull(index - 1)?.paddingBottom ?: 0)
                    }
                }
            }
            index++
            quizzeResult.results.forEach {
                // Only type "discovery" gets the large landing banner; any other value gets
                // compact rows.
                if (quizzeResult.type == "discovery") {
                    val landingView =
                        acquireView(index, BannerLandingView::class.java) { BannerLandingView(context) }
                    landingView.run {
                        this.updatePadding(bottom = 16.dp)
                        this.targetUrl = it.targetLink
                        Glide.with(landingView.context).load(it.image?.picURL).into(ivCover)
                        tvTitle.text = it.title
                    }
                } else {
                    val rowView = acquireView(index, BannerRowView::class.java) { BannerRowView(context) }
                    rowView.run {
                        this.updatePadding(bottom = 24.dp)
                        this.targetUrl = it.targetLink
                        Glide.with(rowView.context).load(it.image?.picURL).into(ivCover)
                        tvTitle.text = it.title
                        tvExtra.text = it.description
                    }
                }
                index++
            }
        }
        // Drops children left over from an earlier, longer bind; the count is zero when every
        // existing slot was refilled.
        removeViews(index, childCount - index)

        // Keeps the bottom gap at 56dp: 32dp after a row (24dp padding), and 40dp after a landing
        // banner or after the lone heading (16dp each).
        updatePadding(bottom = 56.dp - (childAtOrNull(childCount - 1)?.paddingBottom ?: 0))

    }

    // Places a view of the given class at the child position, reusing pooled instances
    @Suppress("UNCHECKED_CAST")
    private fun <T : View> acquireView(index: Int, clz: Class<out T>, vh: () -> T): T {
        // Any child already at the slot is detached and released to the pool for its own class. A
        // pooled or newly built view of clz is then inserted at that index.
        val cur = childAtOrNull(index)
        if (cur != null && cur::class != clz) {
            removeView(cur)
            (pools[cur::class.java.name]!! as Pools.SimplePool<View>).release(cur)
        }
        // acquire returns null when the pool is empty, so the factory builds a fresh view.
        val item = (pools[clz.name]!! as Pools.SimplePool<View>).acquire() as? T ?: vh()
        addView(item, index, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        return item
    }
}
