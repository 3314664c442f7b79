/*
 * Shows a category pager's subcategory images as a row of fixed-size photo views and opens a
 * subcategory when its photo is tapped. bindPager stores the pager, sizes three items across the
 * view's width and binds one image view per page with Glide. onClick finds the tapped child's
 * position and routes to the page at that position, so taps do nothing before bindPager.
 */
package pdb.app.profilebase.category

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import pdb.app.base.router.Router
import pdb.app.base.ui.PDBImageView
import unnamed.CategoryPager
import com.bumptech.glide.RequestBuilder
import unnamed.bindItems
import unnamed.dp
import unnamed.setLayerType

class PagerView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = -1
) : LinearLayout(context, attrs, defStyleAttr), View.OnClickListener {

    private var pager: CategoryPager? = null
    var index = -1

    init {
        // Puts the pivot on the left edge for scaling and rotation.
        pivotX = 0f
        pivotY = 0.5f
    }

    fun bindPager(pager: CategoryPager, glideRequest: RequestBuilder<Drawable>) {
        this.pager = pager
        // Before layout, the screen width stands in. For example, 1080 px at 3x density gives
        // (1080 − 156) / 3 = 308 px wide and 462 px tall.
        val width = (if (isLaidOut) measuredWidth else null) ?: context.resources.displayMetrics.widthPixels
        // Three items across, each 1.5 times as tall as wide
        val itemWidth = (width - 52.dp(context)) / 3
        val itemHeight = (itemWidth * 1.5f).toInt()
        bindItems(pager.pages, {
            val photoView = PDBImageView(context)
            photoView.adjustViewBounds = true
            photoView.scaleType = ImageView.ScaleType.CENTER_CROP
            photoView.setLayerType(View.LAYER_TYPE_HARDWARE)
            val layoutParams: ViewGroup.MarginLayoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams(itemWidth, itemHeight))
            // Three dp on each side, so neighbours sit six dp apart.
            layoutParams.marginEnd = 3.dp(photoView.context)
            layoutParams.marginStart = layoutParams.marginEnd
            addView(photoView, layoutParams)
            photoView.setOnClickListener(this)
            photoView
        }, { view, subcategory ->
            glideRequest.load(subcategory.image?.picURL).into(view as PDBImageView)
        })
    }

    override fun onClick(v: View?) {
        pager?.pages?.let {
            // A view that is not a child gives index −1, and getOrNull turns that into an early
            // return; the lookup assumes child order matches page order.
            val subcategory = it.getOrNull(indexOfChild(v)) ?: return
            Router.toSubcategory(subcategory.id)
        }
    }

}
