/*
 * Builds a rounded gradient banner with a white title and a looping airplane Lottie animation in a
 * 72dp strip along the bottom. Everything is assembled once in the initializer. The only later
 * change is replacing the title through setText. There is no subtitle, and no image assets folder
 * is set for the animation.
 */
package pdb.app.fundation

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.RelativeLayout
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import pdb.app.base.R.color
import pdb.app.base.wigets.PBDTextView
import pdb.app.wording.R.string
import unnamed.CornerShadowDrawable
import unnamed.dpToPx
import unnamed.dpToPxF
import unnamed.getColor
import unnamed.setCornerClip

class PaperAirplaneEntranceView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = -1) :
    RelativeLayout(context, attrs, defStyleAttr) {
    private val titleView: PBDTextView

    init {

        // RESTART with INFINITE loops from the first frame without end, and CENTER_CROP fills the
        // strip by cropping instead of stretching.
        val bubbleAnim = LottieAnimationView(context).apply {
            adjustViewBounds = true
            scaleType = ImageView.ScaleType.CENTER_CROP
            setAnimation("airplane/airplane.json")
            repeatMode = LottieDrawable.RESTART
            repeatCount = LottieDrawable.INFINITE
            playAnimation()
        }
        addView(
            bubbleAnim,
            LayoutParams(LayoutParams.MATCH_PARENT, 72.dpToPx()).apply {
                addRule(ALIGN_PARENT_BOTTOM)
                addRule(ALIGN_PARENT_END)
            }
        )

        setCornerClip(12)
        background = CornerShadowDrawable(
            color = getColor(context, color.bg_04),
            radius = 12.dpToPxF()
        ).apply {
            setGradientFractions(0F, 1F, Color.parseColor("#8D90EA"), Color.parseColor("#A1A3EF"))
        }

        // The title sits 12dp in from the top and start edges and reuses the shared tvTitle id.
        titleView = PBDTextView(context).apply {
            id = pdb.app.base.R.id.tvTitle
            textSize = 16F
            setTextColor(getColor(context, color.white))
            setFontWeight(600)
            text = context.getString(string.paper_airplane_entrance_title_new)
            addView(
                this,
                LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
                    marginStart = 12.dpToPx()
                    topMargin = 12.dpToPx()
                }
            )
        }
    }

    /**
     * Replaces the title text and returns nothing, so, unlike setTitle on the other entrance
     * views, it cannot be chained.
     */
    fun setText(text: CharSequence) {
        titleView.text = text
    }
}
