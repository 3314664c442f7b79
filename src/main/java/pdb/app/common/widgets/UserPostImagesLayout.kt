/*
 * Shows a post's images as a row of square, rounded thumbnails, or hides itself when there are
 * none. bindImages hands bindItems three things: a factory that takes a parentless view from the
 * caller's pool or builds a new one, a binder that loads each thumbnail with the caller's Glide
 * request or a default one, and the click callback.
 */
package pdb.app.common.widgets

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import pdb.app.base.R
import pdb.app.base.ui.PDBImageView
import pdb.app.repo.post.PostImage
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import unnamed.bindItems
import unnamed.dpToPx
import unnamed.roundCorners

class UserPostImagesLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = -1
) : LinearLayout(context, attrs, defStyle) {

    /**
     * Default request used when the caller passes none. It is built on first use and shows a
     * placeholder colour while loading.
     */
    private val requestBuilder by lazy {
        Glide.with(this).asDrawable().placeholder(R.color.common_placeholder_color)
    }

    fun bindImages(
        images: List<PostImage>?,
        glideRequest: RequestBuilder<Drawable>?,
        viewPools: (() -> PDBImageView?)?,
        onItemClick: ((View) -> Unit)?,
    ) {
        // Null and empty lists both clear the row and hide it.
        if (images.isNullOrEmpty()) {
            removeAllViews()
            visibility = View.GONE
        } else {
            visibility = View.VISIBLE
            // Each side is 19.2% of the screen width in pixels, so a 1080 px wide screen gives 207
            // px.
            val imageSize = (context.resources.displayMetrics.widthPixels * 0.192f).toInt()
            bindItems(
                images,
                {
                    // A view built here or taken from the pool is styled and added to this
                    // layout, with a 4dp end margin.
                    (viewPools?.invoke()?.takeIf { it.parent == null } ?: PDBImageView(context)).apply {
                        adjustViewBounds = true
                        roundCorners(6)
                        scaleType = ImageView.ScaleType.CENTER_CROP
                        addView(this, LinearLayout.LayoutParams(imageSize, imageSize).apply {
                            marginEnd = dpToPx(4)
                        })
                    }
                },
                { view, item ->
                    (glideRequest ?: requestBuilder)
                        .load(item.safeThumbUrl)
                        .into(view as PDBImageView)
                },
                onItemClick
            )
        }
    }
}
