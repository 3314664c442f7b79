/*
 * Draws one reaction group as a horizontal row of 12-dp icons, one per item, reusing icon views
 * through bindItems. User items show that user's image, center-cropped and clipped to the view
 * outline. Local reactions show a resource id, or the URL when no id is set, fitted inside without
 * cropping. Images load through the caller's Glide request or, when that is null, a lazily built
 * one with a circular placeholder.
 */
package pdb.app.chat.widgets

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import pdb.app.base.R.drawable
import pdb.app.base.ui.PDBImageView
import com.bumptech.glide.Glide
import unnamed.LocalReaction
import unnamed.ReactionGroup
import com.bumptech.glide.RequestBuilder
import unnamed.ReactionUser
import unnamed.ColorUtils
import unnamed.bindItems
import unnamed.toPx

class ReactionItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = -1
) : LinearLayout(context, attrs, defStyleAttr) {

    private val iconSize = 12.toPx(context)
    private val padding = 2.toPx(context)

    /**
     * Built only when a bind gets no request, then reused by every later bind of this view.
     */
    private val glideRequest by lazy {
        Glide.with(this)
            .asDrawable()
            .placeholder(drawable.bg_placeholder_circle)
    }

    init {
        orientation = HORIZONTAL
        ColorUtils.applyStyle(this)
        // Half the 2-dp padding on each side plus the 1-dp icon margins puts 2 dp between the edge
        // and the first icon, and 2 dp between neighbouring icons.
        setPadding(padding / 2, padding, padding / 2, padding)
    }

    fun bindReaction(reaction: ReactionGroup, glideRequest: RequestBuilder<Drawable>?) {
        bindItems(reaction.items, {
            PDBImageView(context).also {
                ColorUtils.applyStyle(it)
                it.adjustViewBounds = true
                val params = LayoutParams(iconSize, iconSize)
                params.marginStart = padding / 2
                params.marginEnd = params.marginStart
                addView(it, params)
            }
        }, { view, item ->
            val imageView = view as ImageView
            when(item) {
                is ReactionUser -> {
                    imageView.setClipToOutline(true)
                    imageView.scaleType = ImageView.ScaleType.CENTER_CROP
                    (glideRequest ?: this@ReactionItemView.glideRequest).load(item.user.image).into(imageView)
                }

                is LocalReaction -> {
                    imageView.setClipToOutline(false)
                    imageView.scaleType = ImageView.ScaleType.CENTER_INSIDE
                    (glideRequest ?: this@ReactionItemView.glideRequest).load(item.resId ?: item.url).into(imageView)
                }
            }
        })
    }
}
