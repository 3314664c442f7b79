/*
 * Shows one or two banner cards side by side, each a lazily added BannerGridView. Every bind call
 * fills the first card and then either fills the second card or hides it. The second card is
 * created only the first time a second item arrives. After that it is kept in colTwo and reused,
 * so the child views persist across binds.
 */
package pdb.app.personality.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout

import androidx.core.view.isVisible

import unnamed.BannerItem
import com.bumptech.glide.Glide

class BannerColTwoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {
    var colTwo: BannerGridView? = null
    private val colOne = BannerGridView(context)

    /**
     * colOne is added only on the first bind, because its parent is null then. Binding again only
     * rewrites its title, link and image. A null two hides any existing second card instead of
     * removing it, so a later non-null bind shows it again.
     */
    fun bind(one: BannerItem, two: BannerItem?) {
        if (colOne.parent == null) {
            addView(colOne)
        }
        colOne.tvTitle.text = one.title
        colOne.targetUrl = one.targetUrl
        Glide.with(this).load(one.imageUrl).into(colOne.ivCover)
        if (two == null) {
            colTwo?.isVisible = false
        } else {
            val newCol2 = colTwo ?: BannerGridView(context).also {
                colTwo = it
                addView(it, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
                    // END gravity pins the second card to the right edge, while colOne keeps the
                    // default start position.
                    gravity = Gravity.END
                })
            }
            newCol2.isVisible = true
            newCol2.tvTitle.text = two.title
            newCol2.targetUrl = two.targetUrl
            Glide.with(newCol2).load(two.imageUrl).into(newCol2.ivCover)
        }
    }
}
