/*
 * Shows one planet as an image above its personality text, sized from the screen width, and routes
 * to the personality on tap when clickable. A blurred copy of the image is stacked over the sharp
 * one only once blurProgress is first set; after that the two alphas cross-fade. bindPlanet loads
 * the sharp image through the caller's request and reloads the blurred copy only when the planet
 * id changes.
 */
package pdb.app.personality

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import pdb.app.base.router.Router
import pdb.app.base.ui.PDBImageView
import pdb.app.base.wigets.PBDTextView
import pdb.app.common.rate.InAppRateSheet
import pdb.app.personality.api.Planet
import unnamed.BlurTransformation
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import unnamed.dpToPx
import unnamed.getColor

class PlanetView @JvmOverloads constructor(
    context: Context, set: AttributeSet? = null, defStyle: Int = 0,
    clickable: Boolean = true,
    paddingEnabled: Boolean = true,
) : LinearLayout(context, set, defStyle) {

    var blurProgress: Float = 0f
        set(value) {
            field = value
            // The overlay is created lazily and added after image, so it draws on top. If a planet
            // is already bound, its blurred image loads at once; otherwise the next bindPlanet
            // loads it, because a null id never equals the new one.
            if (blurImage == null) {
                blurImage = PDBImageView(context).also {
                    imageContainer.addView(
                        it, FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                        )
                    )
                    planet?.let { p -> loadPlanetImage(it, p) }
                }
            }
            blurImage!!.alpha = value
            // The sharp image fades on a decelerating curve. At 0.5 the blur overlay has alpha 0.5
            // and the image 1 - 0.5^2 = 0.75. At 0 the image is fully opaque and the overlay
            // invisible.
            image.alpha = interceptor.getInterpolation(1 - value)
        }

    private val interceptor by lazy {
        DecelerateInterpolator()
    }

    private val imageContainer = FrameLayout(context)
    private val image = PDBImageView(context)
    private val personalityText = PBDTextView(context)

    private var blurImage: PDBImageView? = null
    private var planet: Planet? = null

    init {
        orientation = VERTICAL

        // On a 1080 px wide screen the image box is 207 x 172 px and the right padding is 34 px.
        val imageWidth = (0.192f * context.resources.displayMetrics.widthPixels).toInt()
        val imageHeight = (0.16f * context.resources.displayMetrics.widthPixels).toInt()
        val horizontalPadding = if (paddingEnabled) {
            (0.032f * context.resources.displayMetrics.widthPixels).toInt()
        } else 0

        addView(imageContainer, LayoutParams(imageWidth, imageHeight)
            .apply {
                gravity = Gravity.CENTER_HORIZONTAL
            })

        imageContainer.addView(
            image, FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        )

        personalityText.textSize = 12f
        personalityText.setTextColor(
            getColor(
                context, pdb.app.base.R.color.gray_02
            )
        )

        addView(personalityText, LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            topMargin = 4.dpToPx(context)
            gravity = Gravity.CENTER_HORIZONTAL
        })
        // Only the right padding is replaced; the other sides keep their current values.
        setPadding(paddingLeft, paddingTop, horizontalPadding, paddingBottom)

        if (clickable) {
            setOnClickListener {
                onPersonalityClick(this, it)
            }
        }
    }

    companion object {
        private fun onPersonalityClick(planetView: PlanetView, view: View?) {
            (planetView.planet)?.let {
                Router.toPersonality(
                    it.id, it.personality, tag = InAppRateSheet.shouldShow()
                )
            }
        }
    }

    fun setTextColor(color: Int) {
        personalityText.setTextColor(color)
    }

    fun bindPlanet(data: Planet, requestGlide: RequestBuilder<Drawable>) {
        // The id is compared before planet is replaced. The blurred copy reloads only when an
        // overlay already exists and the id differs, while the sharp image loads on every bind.
        if (this.planet?.id != data.id) {
            blurImage?.let { loadPlanetImage(it, data) }
        }
        this.planet = data

        personalityText.setText(data.personality)
        requestGlide.load(data.image.picURL).into(image)
    }

    fun loadPlanetImage(
        imageView: ImageView,
        data: Planet
    ) {
        // Builds a separate bitmap request tied to this view, with the blur transform applied,
        // independent of the request passed to bindPlanet.
        Glide.with(this)
            .asBitmap()
            .load(data.image.picURL)
            .transform(BlurTransformation(25))
            .into(imageView)
    }
}
