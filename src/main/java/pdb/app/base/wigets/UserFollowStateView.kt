/*
 * Renders a pill-shaped follow button whose look is picked from a follow status string and a block
 * status string. updateFollowState is the entry point: a blocking status hides the view, "friends"
 * and "following" draw a muted style with an icon, and any other value draws the filled active
 * style. showChatEntry replaces those styles when followingShowChat or alwaysShowChat allows it.
 * Colours and icons are read once from styled attributes in init, which also draws the first
 * state. One shared MaterialShapeDrawable is recoloured for every state and rounded to the height,
 * and setLoading fades it while showing a spinner foreground.
 */
package pdb.app.base.wigets

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannedString
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import androidx.annotation.ColorInt
import androidx.core.content.res.ResourcesCompat
import com.google.android.material.shape.MaterialShapeDrawable
import pdb.app.base.R
import pdb.app.wording.R as WordingR
import unnamed.ColorUtils
import unnamed.DensityUtils
import unnamed.IconSpan
import unnamed.Loadable
import unnamed.LoadingDrawable
import unnamed.SpanCallback

class UserFollowStateView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = -1) :
    PBDTextView(context, attrs, defStyleAttr), Loadable {

    /**
     * Fill of the chat entry, read from chatFillColor with pbdgreen_01 as default; when it is 0
     * the chat stroke falls back to pbdgreen_04.
     */
    private var chatFillColor: Int

    @ColorInt
    private val activeBgColor: Int

    @ColorInt
    private val inactiveBgColor: Int

    @ColorInt
    private val inactiveTextColor: Int

    @ColorInt
    private val activeTextColor: Int

    /**
     * Stroke colour of the active style; it defaults to activeBgColor, so the outline matches the
     * fill unless ufsv_border_color is set.
     */
    private var borderColor: Int

    @ColorInt
    private val inactiveBorderColor: Int

    /**
     * Set as the view's foreground in init, drawn over text and background; setLoading shows and
     * animates it.
     */
    private val loadingDrawable = LoadingDrawable(DensityUtils.dpToPx(20, context), ColorUtils.getColor(context, R.color.gray_04))
    /**
     * Shared background for most states: init gives it a 1dp stroke, each branch of
     * updateFollowState and showChatEntry recolours stroke and fill, and onSizeChanged rounds it.
     */
    private val shapeDrawable = MaterialShapeDrawable()
    /**
     * Last status that was drawn. updateFollowState skips any call that repeats a non-empty one. A block resets
     * it to "" so the same status is redrawn afterwards.
     */
    private var followStatus = ""

    /**
     * When true, "friends" and "following" show the chat entry instead of their own style;
     * alwaysShowChat also does this for every other non-blocking status.
     */
    var followingShowChat: Boolean
    var alwaysShowChat: Boolean = false

    /**
     * Adds the plus icon before the label in the active style, in both span and compound-drawable
     * mode.
     */
    var needFollowPlusIcon = false
    private var followingIcon: Drawable? = null
    /**
     * Replaces shapeDrawable as background only in the active style.
     */
    var followBGDrawable: Drawable? = null
    /**
     * When true the icon is drawn inline as an IconSpan sized spanIconSize and compound drawables
     * are cleared; otherwise it is a left compound drawable at its intrinsic size.
     */
    var spanMode = false
    var spanIconSize = DensityUtils.dp(16)

    private val addPlusIcon: Drawable
    private val mutualIcon: Drawable

    private var loading = false

    /**
     * Set only by showChatEntry and cleared by every other state, so it tells whether the chat
     * entry was the last thing drawn.
     */
    var chatShown = false
        private set

    val isChatVisible get() = this.visibility == View.VISIBLE && chatShown

    /**
     * Leaves followStatus as updateFollowState stored it, so a later call with the same non-empty
     * status returns early and the chat entry stays.
     */
    fun showChatEntry(textRes: Int = WordingR.string.common_hi_) {
        chatShown = true
        visibility = View.VISIBLE
        setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_chat_entry_16, 0, 0, 0)
        setTextColor(ColorUtils.getColor(context, R.color.pbdgreen_04))
        shapeDrawable.setStrokeColor(ColorStateList.valueOf(chatFillColor.takeIf { it != 0 }
            ?: ColorUtils.getColor(context, R.color.pbdgreen_04)))
        shapeDrawable.setFillColor(ColorStateList.valueOf(chatFillColor))
        background = shapeDrawable
        setText(textRes)
        // Assigns minWidth only when it differs from 56dp, so repeated calls leave it alone.
        if (minWidth != DensityUtils.dp(56)) {
            minWidth = DensityUtils.dp(56)
        }
    }

    init {
        foreground = loadingDrawable
        ColorUtils.applyTextStyle(this, -1)

        textSize = 12F
        gravity = Gravity.CENTER

        minWidth = DensityUtils.dpToPx(56, context)
        minHeight = DensityUtils.dpToPx(28, context)
        val horizontalPadding = DensityUtils.dpToPx(7, context)
        this.setPadding(horizontalPadding, paddingTop, horizontalPadding, paddingBottom)

        // Every attribute must be read before a.recycle() below; the icons need only iconColor,
        // which is copied out first.
        val a = context.obtainStyledAttributes(attrs, R.styleable.UserFollowStateView)
        chatFillColor = a.getColor(R.styleable.UserFollowStateView_chatFillColor, ColorUtils.getColor(context, R.color.pbdgreen_01))

        activeBgColor =
            a.getColor(R.styleable.UserFollowStateView_ufsv_active_bg_color, ColorUtils.getColor(context, R.color.pbdgreen_04))
        inactiveBgColor =
            a.getColor(R.styleable.UserFollowStateView_ufsv_inactive_bg_color, ColorUtils.getColor(context, R.color.bg_02))
        inactiveTextColor =
            a.getColor(R.styleable.UserFollowStateView_ufsv_inactive_text_color, ColorUtils.getColor(context, R.color.gray_04))
        activeTextColor =
            a.getColor(R.styleable.UserFollowStateView_ufsv_active_text_color, ColorUtils.getColor(context, R.color.bg_02))
        borderColor =
            a.getColor(R.styleable.UserFollowStateView_ufsv_border_color, activeBgColor)
        inactiveBorderColor =
            a.getColor(
                R.styleable.UserFollowStateView_ufsv_inactive_border_color,
                ColorUtils.getColor(context, R.color.gray_04)
            )

        // Stroke width is fixed at 1dp here; later states change only stroke colour and fill.
        shapeDrawable.setStroke(DensityUtils.dpToPxF(1, context), borderColor)
        shapeDrawable.setFillColor(ColorStateList.valueOf(inactiveBgColor))

        followingShowChat = a.getBoolean(R.styleable.UserFollowStateView_usfv_following_show_chat, false)

        val iconColor = a.getColor(R.styleable.UserFollowStateView_ufsv_icon_color, Color.TRANSPARENT)
        a.recycle()

        // mutate() keeps the tint and bounds set on this icon from reaching other users of the
        // same resource; tint is applied only when ufsv_icon_color is a non-transparent colour.
        addPlusIcon = ResourcesCompat.getDrawable(resources, R.drawable.ic_small_add_plus, null)!!.mutate().apply {
            val iconSize = DensityUtils.dpToPx(16, context)
            setBounds(0, 0, iconSize, iconSize)
            if (iconColor != Color.TRANSPARENT) {
                setTint(iconColor)
            }
        }

        mutualIcon = ResourcesCompat.getDrawable(resources, R.drawable.ic_mutual, null)!!.mutate().apply {
            val iconSize = DensityUtils.dpToPx(16, context)
            setBounds(0, 0, iconSize, iconSize)
            if (iconColor != Color.TRANSPARENT) {
                setTint(iconColor)
            }
        }

        // followStatus is still "" here, which passes the repeat check and falls into the else
        // branch, so the view starts in the active style.
        updateFollowState(followStatus, blockStatus = "none")
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Half the height as corner size makes a pill: at 28dp high the corners are 14dp.
        shapeDrawable.setCornerSize(h / 2F)
    }

    override fun setLoading(loading: kotlin.Boolean) {
        // Drawables change only on a real toggle; the flag is stored either way.
        if (this.loading != loading) {
            loadingDrawable.setVisible(loading, false)
            // 127 is about half of 255, so while loading the background and the left compound icon
            // drop to half opacity.
            shapeDrawable.alpha = if (loading) 127 else 255
            // Only the left compound drawable follows the alpha; firstOrNull gives its slot, which
            // may be null.
            compoundDrawables.firstOrNull()?.alpha = shapeDrawable.alpha
            loadingDrawable.setAnimating(loading)
        }
        this.loading = loading
    }

    fun updateFollowState(followStatus: String, blockStatus: String) {
        // A blocking relation hides the view whatever followStatus says and clears the stored
        // status and chatShown, so the next unblocked call redraws even with the same status.
        when (blockStatus) {
            "blocking", "blocked", "enemies" -> {
                visibility = View.GONE
                this.followStatus = ""
                chatShown = false
                return
            }
        }

        // Example: two calls with "following" draw once; two calls with "" both draw, because an
        // empty status never counts as already drawn.
        if (followStatus == this.followStatus && followStatus.isNotEmpty()) {
            return
        }
        this.followStatus = followStatus

        when (followStatus) {
            "friends" -> {
                visibility = View.VISIBLE
                // The chat entry wins when either chat flag is set; returning skips the chatShown
                // reset at the end.
                if (followingShowChat || alwaysShowChat) {
                    showChatEntry()
                    return
                }
                chatShown = false
                // Overrides any ufsv_icon_color tint with the muted text colour.
                mutualIcon.setTint(inactiveTextColor)
                setTextColor(inactiveTextColor)
                shapeDrawable.setStrokeColor(ColorStateList.valueOf(inactiveBorderColor))
                shapeDrawable.setFillColor(ColorStateList.valueOf(inactiveBgColor))
                background = shapeDrawable
                if (spanMode) {
                    ColorUtils.clearCompoundDrawables(this)
                    // Span mode resizes the shared icon to spanIconSize; compound mode below
                    // resets it to its intrinsic size.
                    mutualIcon.setBounds(0, 0, spanIconSize, spanIconSize)
                    text = SpannedString(PBDTextView.RangeSafeSpannable(SpanCallback).apply {
                        // The icon takes up one space character: from an empty builder spanStart
                        // is 0 and the span covers 0..1, followed by another space and the label.
                        val spanStart = length
                        append(" ")
                        setSpan(IconSpan(context, R.drawable.ic_mutual, drawable = mutualIcon), spanStart, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                        append(" ")
                        append(context.getString(WordingR.string.common_friend))
                    })
                } else {
                    setCompoundDrawablesWithIntrinsicBounds(mutualIcon, null, null, null)
                    setText(WordingR.string.common_friend)
                }
            }

            "following" -> {
                visibility = View.VISIBLE
                if (followingShowChat || alwaysShowChat) {
                    showChatEntry()
                    return
                }
                chatShown = false
                // Uses followingIcon when set, otherwise inflates a fresh check icon sized
                // spanIconSize and tinted with the muted text colour.
                val checkDrawable = followingIcon ?: ResourcesCompat.getDrawable(resources, R.drawable.ic_chekced, null)!!.mutate().apply {
                    setBounds(0, 0, spanIconSize, spanIconSize)
                    setTint(inactiveTextColor)
                    invalidateSelf()
                }
                setTextColor(inactiveTextColor)
                shapeDrawable.setStrokeColor(ColorStateList.valueOf(inactiveBorderColor))
                shapeDrawable.setFillColor(ColorStateList.valueOf(inactiveBgColor))
                background = shapeDrawable
                if (spanMode) {
                    ColorUtils.clearCompoundDrawables(this)
                    text = SpannedString(PBDTextView.RangeSafeSpannable(SpanCallback).apply {
                        val spanStart = length
                        append(" ")
                        setSpan(IconSpan(context, R.drawable.ic_chekced, drawable = checkDrawable), spanStart, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                        append(" ")
                        append(context.getString(WordingR.string.common_following))
                    })
                } else {
                    setCompoundDrawablesWithIntrinsicBounds(checkDrawable, null, null, null)
                    setText(WordingR.string.common_following)
                }
            }

            else -> {
                visibility = View.VISIBLE
                // Only alwaysShowChat turns this state into the chat entry; followingShowChat does
                // not apply here.
                if (alwaysShowChat) {
                    showChatEntry()
                    return
                }
                chatShown = false
                setTextColor(activeTextColor)
                shapeDrawable.setStrokeColor(ColorStateList.valueOf(borderColor))
                shapeDrawable.setFillColor(ColorStateList.valueOf(activeBgColor))
                background = followBGDrawable ?: shapeDrawable
                if (spanMode) {
                    ColorUtils.clearCompoundDrawables(this)
                    addPlusIcon.setBounds(0, 0, spanIconSize, spanIconSize)
                    text = SpannedString(PBDTextView.RangeSafeSpannable(SpanCallback).apply {
                        var spanStart: Int
                        // Without needFollowPlusIcon the text is the label alone, with no leading
                        // spaces.
                        if (needFollowPlusIcon) {
                            spanStart = length
                            append(" ")
                            setSpan(IconSpan(context, R.drawable.ic_small_add_plus, drawable = addPlusIcon), spanStart, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                            append(" ")
                        }
                        append(context.getString(WordingR.string.common_un_follow))
                    })
                } else {
                    setCompoundDrawablesWithIntrinsicBounds(
                        if (needFollowPlusIcon) addPlusIcon else null,
                        null,
                        null,
                        null
                    )
                    setText(WordingR.string.common_un_follow)
                }
            }
        }
        // Repaints after the shared drawables were recoloured.
        invalidate()

        chatShown = false
    }

}
