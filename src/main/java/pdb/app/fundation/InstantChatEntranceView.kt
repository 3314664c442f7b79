/*
 * Builds a rounded gradient entrance card for the wonder_chat feature, with a large white title,
 * an optional pill subtitle that bolds its first number, and a bottom-aligned action label with a
 * white right arrow. bindCard stores a Card and pushes its title, chance description and
 * start-matching text into the three labels. The click listener reads that stored card later, at
 * tap time. A tap opens a billing subscription sheet over the current FragmentActivity when the
 * card needs a subscription, and otherwise calls Router.toWonderChat. setTitle and setSubTitle
 * also work on their own, without a card.
 */
package pdb.app.fundation

import android.content.Context
import android.graphics.Color
import android.text.Spanned
import android.text.SpannedString
import android.util.AttributeSet
import android.view.Gravity
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import pdb.app.base.R.color
import pdb.app.base.router.Router
import pdb.app.base.wigets.PBDTextView
import pdb.app.billing.BillingSubscriberFragment
import pdb.app.billing.HighlightAccess
import pdb.app.repo.typology.Card
import pdb.app.wording.R.string
import unnamed.ActivityTracker
import unnamed.CornerShadowDrawable
import unnamed.CustomTypefaceSpan
import unnamed.bindText
import unnamed.createWeightedTypeface
import unnamed.dpToPx
import unnamed.dpToPxF
import unnamed.getColor
import unnamed.resetStyle
import unnamed.setCornerClip

class InstantChatEntranceView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = -1) :
    RelativeLayout(context, attrs, defStyleAttr) {
    private val titleView: PBDTextView
    private val subTitleView: PBDTextView

    private val actionView: PBDTextView

    /**
     * Null until bindCard runs. While it is null, a tap skips the subscription check and goes
     * straight to the router.
     */
    private var card: Card? = null

    init {
        setCornerClip(12)

        background = CornerShadowDrawable(
            color = Color.WHITE,
            radius = 16.dpToPxF()
        ).apply {
            // The gradient is confined to fractions 0.25 through 0.6 of the drawable.
            setGradientFractions(0.25F, 0.6F, Color.parseColor("#FB9A71"), Color.parseColor("#FBBF72"))
        }

        titleView = PBDTextView(context).apply {
            id = pdb.app.base.R.id.tvTitle
            textSize = 20F
            setTextColor(getColor(context, color.white))
            setFontWeight(600)
            text = context.getString(string.wonder_chat)
            addView(
                this,
                LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
                    marginStart = 12.dpToPx()
                    marginEnd = 12.dpToPx()
                    topMargin = 12.dpToPx()
                }
            )
        }

        // A 153dp floor keeps room for the bottom-aligned action label below the title, even when
        // the subtitle is hidden.
        minimumHeight = 153.dpToPx()

        subTitleView = PBDTextView(context).apply {
            resetStyle()
            textSize = 12F
            setPadding(8.dpToPx(), 3.dpToPx(), 8.dpToPx(), 3.dpToPx())
            setBackgroundResource(color.solid_white_100_a95)
            setTextColor(Color.parseColor("#FB9B71"))
            visibility = GONE
            addView(
                this,
                LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
                    addRule(BELOW, pdb.app.base.R.id.tvTitle)
                    topMargin = 8.dpToPx()
                    marginStart = 12.dpToPx()
                    marginEnd = marginStart
                    bottomMargin = 14.dpToPx()
                }
            )
        }

        actionView = PBDTextView(context).apply {
            textSize = 14f
            setFontWeight(600)
            gravity = Gravity.CENTER
            // Keeps the existing left, top and right padding and raises only the bottom padding to
            // 12dp, which lifts the label off the card's bottom edge.
            setPadding(paddingLeft, paddingTop, paddingRight, 12.dpToPx())
            // mutate() gives this view its own drawable state, so the white tint does not spread
            // to other uses of ic_arrow_right. Bounds must be set by hand because
            // setCompoundDrawables, unlike the WithIntrinsicBounds variant, draws with the
            // drawable's current bounds.
            val right = ContextCompat.getDrawable(context, pdb.app.base.R.drawable.ic_arrow_right)?.mutate()?.apply {
                setTint(getColor(context, color.white))
                setBounds(0, 0, 20.dpToPx(), 20.dpToPx())
            }
            setCompoundDrawables(null, null, right, null)
            setTextColor(getColor(context, color.white))
            setText(string.wonder_chat_start)
            addView(
                this,
                LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
                    addRule(ALIGN_PARENT_BOTTOM)
                    topMargin = 2.dpToPx()
                    marginStart = 12.dpToPx()
                }
            )
        }

        // Comparing with == true makes a null card or a null flag fall through to the router. The
        // sheet needs a FragmentManager, so if the tracked current activity is missing or is not a
        // FragmentActivity, a subscription-gated tap does nothing.
        setOnClickListener {
            if (card?.needSubscribe == true) {
                (ActivityTracker.currentActivity() as? FragmentActivity)?.supportFragmentManager
                    ?.let { BillingSubscriberFragment.show(it, HighlightAccess()) }
            } else {
                Router.toWonderChat()
            }
        }
    }

    /**
     * The card is stored first so later taps see its needSubscribe flag. A null or empty
     * chanceDescription hides the subtitle through setSubTitle.
     */
    fun bindCard(card: Card) {
        this.card = card
        setTitle(card.title)
            .setSubTitle(card.chanceDescription)

        actionView.bindText(card.startMatchingDescription)
    }

    /**
     * Returns this so bindCard can chain setSubTitle straight after it.
     */
    fun setTitle(text: CharSequence): InstantChatEntranceView {
        titleView.text = text
        return this
    }

    fun setSubTitle(text: CharSequence?) {
        if (text.isNullOrEmpty()) {
            subTitleView.visibility = GONE
        } else {
            // If the regex or span step throws, runCatching discards the error and the text
            // appears unbolded. Example: for "3 chances left", the match "3" is at index 0 with
            // length 1, so the bold span covers 0 to 1.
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
            // Shown only after the text is set, so the pill never appears holding stale content
            // from an earlier call.
            subTitleView.visibility = VISIBLE
        }
    }
}
