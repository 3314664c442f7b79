/*
 * Draws a pill-shaped strip of three overlapping rounded avatar images followed by an arrow icon,
 * and fills the avatars from image URLs through Glide. The constructor builds the three image
 * views, spaces them 16dp apart so each overlaps the next, and places the arrow after them.
 * loadImages then maps the URLs onto those views, so the leftmost view gets the first URL.
 */
package pdb.app.user.pdbpage

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.shape.CornerFamily
import com.google.android.material.shape.MaterialShapeDrawable
import pdb.app.base.R
import pdb.app.base.ui.PDBImageView
import unnamed.color
import unnamed.dp
import unnamed.dpF

class PDBPageContributorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    /**
     * Three 24dp views with 12dp corner radius, so each avatar is drawn as a circle with a 1dp
     * outline.
     */
    private val shapeViews = (1..3).map {
        ShapeableImageView(context).apply {
            strokeWidth = 1.dpF(context)
            strokeColor = ColorStateList.valueOf(context.color(R.color.solid_whitetrans_01))
            setBackgroundColor(solidColor)
            shapeAppearanceModel = shapeAppearanceModel.toBuilder()
                .setAllCorners(CornerFamily.ROUNDED, 12.dpF(context)).build()
        }
    }

    init {
        // The height is 24dp content plus 6dp padding top and bottom, which makes 36dp, so an 18dp
        // corner radius turns the background into a full pill.
        val radial = MaterialShapeDrawable().apply {
            setCornerSize(18.dpF(context))
            fillColor = ColorStateList.valueOf(context.color(R.color.backtrans_30))
        }
        background = radial
        val size = 24.dp(context)
        val vertical = 6.dp(context)
        val horizontal = 10.dp(context)
        setPadding(horizontal, vertical, horizontal, vertical)
        shapeViews.forEachIndexed { index, view ->
            addView(view, LayoutParams(size, size).apply {
                // Starts are 32dp, 16dp and 0dp for indices 0, 1 and 2. With 24dp wide views this
                // leaves an 8dp overlap, and the view at start 0, added last, sits over its
                // neighbour.
                marginStart = (shapeViews.size - index - 1).times(16).dp(context)
            })
        }

        val arrowImageView = PDBImageView(context).apply {
            setImageResource(R.drawable.ic_arrow_16)
        }
        addView(arrowImageView, LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            // The rightmost avatar ends at 32 + 24 = 56dp, so the arrow starts 4dp after it.
            marginStart = 60.dp(context)
            marginEnd = 2.dp(context)
            gravity = Gravity.CENTER_VERTICAL
        })
    }

    // The first url goes to the view added last, which is drawn on top
    fun loadImages(urls: List<String>, requestBuilder: RequestBuilder<Drawable>?) {
        // Only the first three URLs are used. With fewer URLs, the views further right are not
        // loaded here and keep whatever they showed before.
        urls.take(3).forEachIndexed { index, url ->
            val shapeView = shapeViews[3 - index - 1]
            (requestBuilder ?: Glide.with(this).asDrawable())
                .load(url)
                .into(shapeView)
        }
    }
}
