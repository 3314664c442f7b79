/*
 * Builds a rounded banner card with a looping Lottie animation along its bottom edge, a white
 * title, and an optional pill-shaped subtitle. At construction it compares the current clock time
 * with a fixed cutoff to pick one of two animation and asset pairs, so each instance decides once
 * and never checks again. Afterwards, callers change the title through setTitle, which returns the
 * view for chaining, and show or hide the subtitle through setSubTitle, which bolds the first run
 * of digits it finds.
 */
package pdb.app.fundation

import android.content.Context
import android.graphics.Color
import android.text.Spanned
import android.text.SpannedString
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.RelativeLayout
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import pdb.app.base.R.color
import pdb.app.base.wigets.PBDTextView
import pdb.app.wording.R.string
import unnamed.CornerShadowDrawable
import unnamed.CustomTypefaceSpan
import unnamed.createWeightedTypeface
import unnamed.dpToPx
import unnamed.dpToPxF
import unnamed.getColor
import unnamed.resetStyle
import unnamed.setCornerClip

class BubbleEntranceView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = -1) :
    RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * Groups the banner text with a Lottie JSON asset path and the folder that
     * setImageAssetsFolder points at for that animation's image layers, so the two paths must
     * belong to the same animation.
     */
    data class Resource(
        val title: CharSequence,
        val animPath: String,
        val animImgFolder: String
    )

    private val titleView: PBDTextView

    private val subTitleView: PBDTextView

    init {
        val today = System.currentTimeMillis()
        // The Christmas animation is shown until this moment (epoch millis)
        val christmasEnd = 1673280000000L
        // True once the clock reaches or passes the cutoff, which picks the plain bubbles
        // animation; any earlier moment picks the christmas one.
        val isChristmasOver = (today - christmasEnd) >= 0
        val banner = if (isChristmasOver) {
            Resource(
                title = "" + context.getString(string.bubble_entrance_title_new),
                animPath = "bubble/bubbles_banner.json",
                animImgFolder = "bubble/images"
            )
        } else {
            Resource(
                title = "" + context.getString(string.bubble_entrance_title_new),
                animPath = "bubble/christmas/christmas.json",
                animImgFolder = "bubble/christmas/images"
            )
        }

        // Stretches across the full width in a fixed 72dp strip at the bottom. CENTER_CROP fills
        // that strip by cropping instead of distorting, and RESTART with INFINITE loops from the
        // first frame without end.
        val bubbleAnim = LottieAnimationView(context).apply {
            adjustViewBounds = true
            scaleType = ImageView.ScaleType.CENTER_CROP
            setImageAssetsFolder(banner.animImgFolder)
            setAnimation(banner.animPath)
            repeatMode = LottieDrawable.RESTART
            repeatCount = LottieDrawable.INFINITE
            playAnimation()
        }
        addView(
            bubbleAnim,
            LayoutParams(LayoutParams.MATCH_PARENT, 72.dpToPx()).apply {
                addRule(ALIGN_PARENT_BOTTOM)
            }
        )

        // The clip radius of 12 matches the 12dp corner radius of the background set just below.
        setCornerClip(12)
        background = CornerShadowDrawable(
            color = getColor(context, color.bg_04),
            radius = 12.dpToPxF()
        ).apply {
            setGradientFractions(0F, 1F, Color.parseColor("#B383E4"), Color.parseColor("#C4A1E8"))
        }

        // The id is needed because the subtitle is positioned with a BELOW rule against it;
        // without it the subtitle would not sit under the title.
        titleView = PBDTextView(context).apply {
            id = pdb.app.base.R.id.tvTitle
            textSize = 14F
            setTextColor(getColor(context, color.white))
            setFontWeight(600)
            text = banner.title
            addView(
                this,
                LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
                    marginStart = 12.dpToPx()
                    marginEnd = 12.dpToPx()
                    topMargin = 12.dpToPx()
                }
            )
        }

        // Starts GONE so the banner shows only the title until setSubTitle receives non-empty
        // text.
        subTitleView = PBDTextView(context).apply {
            resetStyle()
            textSize = 12F
            setPadding(8.dpToPx(), 3.dpToPx(), 8.dpToPx(), 3.dpToPx())
            setBackgroundResource(color.solid_white_100_a95)
            setTextColor(Color.parseColor("#8D90EA"))
            visibility = GONE
            addView(
                this,
                LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
                    addRule(BELOW, pdb.app.base.R.id.tvTitle)
                    topMargin = 8.dpToPx()
                    marginStart = 12.dpToPx()
                    marginEnd = marginStart
                    bottomMargin = 12.dpToPx()
                }
            )
        }
    }

    /**
     * Returns this so calls can chain, as in setTitle(x).setSubTitle(y).
     */
    fun setTitle(text: CharSequence): BubbleEntranceView {
        titleView.text = text
        return this
    }

    fun setSubTitle(text: CharSequence?) {
        // Null and empty text both hide the pill; the old text stays set but is not shown.
        if (text.isNullOrEmpty()) {
            subTitleView.visibility = GONE
        } else {
            // The text is built in a mutable spannable and then copied into an immutable
            // SpannedString. runCatching swallows any failure from the regex, the typeface or the
            // span, and the text then shows without bolding. Example: for "Only 3 left", the match
            // "3" starts at index 5 with length 1, so the bold span covers 5 to 6.
            subTitleView.text = SpannedString(PBDTextView.RangeSafeSpannable {}.apply {
                append(text)
                // Bold the first number in the subtitle
                runCatching {
                    "\\d+".toRegex().find(this)?.let {
                        val weightedTypeface = createWeightedTypeface(
                            typeface = subTitleView.typeface,
                            weight = 700,
                            italic = false
                        )
                        setSpan(
                            CustomTypefaceSpan(weightedTypeface),
                            it.range.first,
                            it.range.first + it.value.length,
                            Spanned.SPAN_INCLUSIVE_INCLUSIVE
                        )
                    }
                }
            })
            subTitleView.visibility = VISIBLE
        }
    }
}
