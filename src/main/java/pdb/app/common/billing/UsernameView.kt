/*
 * A horizontal row that shows a user's name in a one-line text view and, after it, small badge
 * children that are created on first need: extra info, gender icon, age, country, MBTI, moderator
 * and pro badges. Binding methods such as bindUserDetails take a UserProfile and show or hide each
 * badge depending on whether its data is present. They then choose the name color from whether the
 * pro badge is visible, and last they reorder the visible badges into a fixed sequence. A reveal
 * mode paints a rounded rectangle with a horizontal gradient over the children, and the gradient
 * is rebuilt whenever the text view or the row changes size.
 */
package pdb.app.common.billing

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannedString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.content.res.AppCompatResources
import pdb.app.base.R
import pdb.app.base.ui.PDBImageView
import pdb.app.base.wigets.PBDTextView
import pdb.app.common.web.PDBHybirdActivity
import pdb.app.repo.analysis.UserRoleBadge
import pdb.app.repo.user.UserProfile
import unnamed.AiUserProfile
import unnamed.CustomTypefaceSpan
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import unnamed.IconSpan
import unnamed.applyBadgeStyle
import unnamed.createWeightedTypeface
import unnamed.dp
import unnamed.dpF
import unnamed.dpToPx
import unnamed.getActivity
import unnamed.removeFromParent
import unnamed.resolveColor
import unnamed.roundCorners
import unnamed.withAlpha

/**
 * 显示用户昵称
 */
class UsernameView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * The name view is added first in init, so it sits at index 0, and every badge insertion index
     * below counts from 1 to keep the name first.
     */
    val textView: PBDTextView = PBDTextView(context, attrs, defStyleAttr)

    // Reveal related values
    private var inRevealMode = false
    /**
     * Draws the reveal overlay; once updateGradient sets a shader, the shader replaces the solid
     * content_bg color set in init.
     */
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var revealShader: Shader? = null

    // extra badge for pro
    var proBadgeView: PDBImageView? = null
    var onProClick: (() -> Unit)? = null
    /**
     * When false, setPro keeps the pro badge visible even for users who are not pro.
     */
    private var proEnabled: Boolean = true
    /**
     * Last value passed to setPro; compared with the new value to decide whether the badge must be
     * created.
     */
    private var pro = false
    private var captainBadgeView: PDBImageView? = null
    private var captain = false
    /**
     * The "mod" badge from the latest updateRoleBadges call, shown when the captain badge is
     * clicked; set to null when the list has no mod badge.
     */
    private var moderatorBadge: UserRoleBadge? = null
    private var mbtiView: PBDTextView? = null
    private var countryView: PBDTextView? = null

    // Age Badge
    private val badgeSize = 16
    private var ageEmojiView: PBDTextView? = null

    // 额外信息
    private var extraInfoView: PBDTextView? = null

    private var genderIconView: PDBImageView? = null

    /**
     * Color given through setTextColor; non-pro names use it, and they fall back to gray_02 while
     * it is null.
     */
    private var textColor: Int? = null

    private var cornerRadius = dpF(4)

    /**
     * Pixel size of the pro and captain badges, read from UVIconSize with a default of 16dp.
     */
    private var iconSize = dp(16)

    private var showOnlineTime = false

    /**
     * When set, replaces the tinted default background of the pro and captain badges.
     */
    private var iconBgColor: Int? = null

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL


        val array = context.obtainStyledAttributes(
            attrs,
            pdb.app.common.R.styleable.UsernameView
        )
        try {
            iconSize = array.getDimensionPixelSize(
                pdb.app.common.R.styleable.UsernameView_UVIconSize,
                dpToPx(16, context)
            )
            showOnlineTime =
                array.getBoolean(
                    pdb.app.common.R.styleable.UsernameView_UVShowOnlineTime,
                    false
                )
            val iconBgColorIndex =
                pdb.app.common.R.styleable.UsernameView_UVIconBgColor
            // hasValue is checked because getColor's default of 0 would look like a real
            // transparent color; leaving this null lets the badges use their own tint.
            if (array.hasValue(iconBgColorIndex)) {
                iconBgColor = array.getColor(iconBgColorIndex, 0)
            }
        } finally {
            // Recycled in finally so the TypedArray is returned even if reading an attribute
            // throws.
            array.recycle()
        }

        textView.maxLines = 1
        textView.ellipsize = TextUtils.TruncateAt.END
        textView.setFontWeight(500)
        textView.gravity = Gravity.CENTER
        // A weight of 1 lets the name take the space left in the row, and with maxLines 1 and END
        // ellipsize a long name is cut with an ellipsis.
        addView(textView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
            weight = 1f
        })

        paint.apply { color = resolveColor(context, R.color.content_bg) }
        // The gradient spans textView.width, so it is rebuilt whenever the name view's bounds
        // change while reveal mode is on.
        textView.addOnLayoutChangeListener { view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
            if (inRevealMode) {
                updateGradient()
            }
        }
    }

    /**
     * The overlay is drawn after super so it covers the children; it runs from the start padding
     * to the name view's width, and from the top padding to the height minus the bottom padding.
     */
    override fun dispatchDraw(canvas: Canvas?) {
        super.dispatchDraw(canvas)
        if (inRevealMode && canvas != null) {
            canvas.drawRoundRect(
                paddingStart.toFloat(),
                paddingTop.toFloat(),
                textView.width.toFloat(),
                height.toFloat() - paddingBottom,
                cornerRadius.toFloat(),
                cornerRadius.toFloat(),
                paint
            )
        }
    }

    /**
     * Moves the visible badges, in the order listed, to consecutive indexes starting at 1; null or
     * hidden badges are dropped by the filter. Example: with children [text, pro, mbti] both
     * badges visible, the list is [mbti, pro]; mbti at index 2 moves to 1, giving [text, mbti,
     * pro], and pro is then already at index 2.
     */
    fun sortVisibleChildren() {
        val views = listOf(
            extraInfoView,
            genderIconView,
            ageEmojiView,
            countryView,
            mbtiView,
            captainBadgeView,
            proBadgeView
        )
            .filter { it?.visibility == VISIBLE }
        var nextIndex = 1
        for (view in views) {
            val currentIndex = indexOfChild(view)
            // indexOfChild returns -1 for a view that is not in this row, so such views are
            // skipped, but nextIndex still advances.
            if (currentIndex >= 1 && view != null) {
                if (currentIndex != nextIndex) {
                    val parent = view.parent
                    // Keeps the insert position within the bounds addView accepts.
                    if (parent != null && nextIndex <= childCount) {
                        removeFromParent(view)
                        addView(view, nextIndex)
                    }
                }
            }
            nextIndex++
        }
    }

    /**
     * The gradient is rebuilt at once with the current width; the layout listener rebuilds it
     * again once the new text has been laid out.
     */
    fun bindUsername(text: CharSequence, badges: List<UserRoleBadge>?) {
        setText(text)
        updateRoleBadges(badges)
        if (inRevealMode) {
            updateGradient()
        }
    }

    /**
     * Scans the badge types: "proUser" turns on pro and "mod" turns on captain; other types are
     * ignored, and when there are several "mod" badges the last one is kept.
     */
    fun updateRoleBadges(badges: List<UserRoleBadge>?) {
        if (badges.isNullOrEmpty()) {
            setPro(false)
            setCaptain(false)
            // Hidden explicitly because setPro(false) leaves the pro badge visible while
            // proEnabled is false.
            proBadgeView?.visibility = GONE
            captainBadgeView?.visibility = GONE
            return
        }

        var hasPro = false
        var hasMod = false
        badges.forEach { badge ->
            when (badge.type) {
                "proUser" -> hasPro = true
                "mod" -> {
                    hasMod = true
                    moderatorBadge = badge
                }
            }
        }
        setPro(hasPro)
        setCaptain(hasMod)
        if (!hasMod) {
            moderatorBadge = null
        }
    }


    /**
     * AI profiles get a green name followed by an inline AI label icon padded with spaces, and
     * their role badges are left untouched; other profiles get the plain name plus their role
     * badges.
     */
    fun setUserLabel(user: UserProfile?) {
        if (user is AiUserProfile) {
            val ssb = PBDTextView.RangeSafeSpannable {
                // do nothing
            }
            val greenColor = ForegroundColorSpan(
                resolveColor(context, R.color.pbdgreen_05)
            )
            ssb.append(user.name(), greenColor, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            ssb.append(" ")
            // Bounds of 16x12 dp are set on the drawable before it is handed to the span.
            val background = AppCompatResources.getDrawable(context, R.drawable.ic_ai_label)?.apply {
                setBounds(0, 0, dp(16), dp(12))
            }
            val aiSpan = IconSpan(
                context,
                R.drawable.ic_ai_label,
                drawable = background
            )

            // The icon span is attached to a single space character that serves as its placeholder
            // in the text.
            ssb.append(" ", aiSpan, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            ssb.append(" ")
            // Wrapped in SpannedString so the view gets an immutable copy of the built text.
            textView.text = SpannedString(ssb)
        } else {
            setText(user?.name())
            updateRoleBadges(user?.roleBadges())
        }
    }

    fun setUser(user: UserProfile?) {
        setText(user?.name())
        bindUserDetails(user)
    }

    /**
     * Role badges are bound first so that isProBadgeVisible reflects the new data when the color
     * is chosen, and sorting runs last, after every visibility change.
     */
    fun bindUserDetails(user: UserProfile?) {
        updateRoleBadges(user?.roleBadges())
        val countryNote = user?.region()?.wording
        setCountry(countryNote)
        // Builds ageWording and then, when shown is true and age is above 0, the age in weight
        // 600. Example: wording null, age 25 and shown true give "25" in bold; shown false gives
        // only the wording; an empty result makes setAgeEmoji hide the badge.
        val ageEmojiStatus = user?.ageStatus()?.let { status ->
            val ssb = PBDTextView.RangeSafeSpannable {}
            ssb.append(status.ageWording ?: "")
            if (status.shown && status.age > 0) {
                val span = CustomTypefaceSpan(
                    (Typeface.DEFAULT ?: textView.typeface).createWeightedTypeface(600, false)
                )
                ssb.append(
                    status.age.toString(),
                    span,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
            }
            SpannedString(ssb)
        }.takeIf { childCount != 0 }
        setAgeEmoji(ageEmojiStatus)

        loadGenderIcon(user?.genderStatus()?.icon?.picURL)

        // The name is premium orange when the pro badge is visible; otherwise it uses the stored
        // color or gray_02.
        val colori = if (isProBadgeVisible()) resolveColor(context, R.color.orange_premium)
        else (textColor ?: context.getColor(R.color.gray_02))
        textView.setTextColor(colori)
        sortVisibleChildren()
        // A null user hides the whole row.
        visibility = if (user == null) View.GONE else View.VISIBLE
    }

    /**
     * Applies the same color rule as bindUserDetails, for use after badges change outside a full
     * bind.
     */
    fun refreshTextColor() {
        val colori = if (isProBadgeVisible()) resolveColor(context, R.color.orange_premium)
        else (textColor ?: context.getColor(R.color.gray_02))
        textView.setTextColor(colori)
    }

    fun isProBadgeVisible(): Boolean =
        proBadgeView?.visibility == VISIBLE

    /**
     * Creates the pro badge once and appends it at the end of the row. A click calls onProClick
     * when it is set; otherwise it opens the subscription page, but only when the context resolves
     * to an AppCompatActivity.
     */
    fun ensureProBadge(): PDBImageView {
        if (proBadgeView == null) {
            val badge = PDBImageView(context).apply {
                applyBadgeStyle(this)
                val bg = iconBgColor
                    ?: withAlpha(resolveColor(context, R.color.pbdgreen_04), 0.1f)
                setBackgroundColor(bg)
                setImageResource(pdb.app.common.R.drawable.ic_flag_wings)
            }
            addView(
                badge,
                LayoutParams(
                    iconSize,
                    iconSize
                ).apply {
                    marginStart = dpToPx(4, context)
                }
            )
            badge.setOnClickListener {
                // invoke() returns Unit, which is non-null, so the run block is reached only when
                // onProClick is null.
                onProClick?.invoke() ?: run {
                    if (context.getActivity() as? AppCompatActivity != null) {
                        PDBHybirdActivity.openSubscription(context)
                    }
                }
            }
            proBadgeView = badge
        }
        return proBadgeView!!
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (inRevealMode)
            updateGradient()
    }

    /**
     * An empty or null URL hides the icon. The first non-empty URL creates the view at index 1,
     * and a caller-supplied builder replaces the default Glide request with its circle
     * placeholder.
     */
    fun loadGenderIcon(url: String?, requestBuilder: RequestBuilder<Drawable>? = null) {
        if (url.isNullOrEmpty()) {
            genderIconView?.visibility = GONE
            return
        } else if (genderIconView == null) {
            val view = PDBImageView(context).apply {
                adjustViewBounds = true
                scaleType = ImageView.ScaleType.CENTER_CROP
            }
            addView(
                view,
                1,
                LayoutParams(dp(badgeSize), dp(badgeSize)).apply {
                    marginStart = dp(2)
                }
            )
            genderIconView = view
        }
        val builder =
            requestBuilder ?: Glide.with(this).asDrawable()
                .placeholder(R.drawable.bg_placeholder_circle)
        builder.load(url).into(genderIconView!!)
        genderIconView?.visibility = VISIBLE
    }

    // Rebuilds the reveal gradient across the current text width.
    fun updateGradient() {
        // The gradient goes from gray_05 at x=0 to content_bg at the name's width, and CLAMP keeps
        // content_bg beyond that point; for a 120px name the colors are blended halfway at x=60.
        val width =
            textView.width.toFloat()
        paint.shader = LinearGradient(
            0f, 0f, width, 0f,
            resolveColor(context, R.color.gray_05),
            resolveColor(context, R.color.content_bg),
            Shader.TileMode.CLAMP
        )
    }

    /**
     * Null or empty text hides the badge. On first use the badge is inserted at index 2, or at the
     * end when the row has fewer than 2 children; for example, with only the name present,
     * childCount is 1 and it goes to index 1.
     */
    fun setAgeEmoji(status: CharSequence?) {
        if (status.isNullOrEmpty()) {
            ageEmojiView?.visibility = GONE
        } else {
            if (ageEmojiView == null) {
                val view = PBDTextView(context).apply {
                    setBackgroundColor(withAlpha(Color.parseColor("#AAE232"), 0.1f))
                    setTextColor(resolveColor(context, R.color.gray_04))
                    textSize = 10f
                    gravity = Gravity.CENTER
                    applyBadgeStyle(this)
                    minWidth = dp(badgeSize)
                    setPadding(dp(3), paddingTop, dp(3), paddingBottom)
                }
                addView(
                    view,
                    2.coerceAtMost(childCount),
                    LayoutParams(
                        LayoutParams.WRAP_CONTENT, dp(badgeSize)
                    ).apply {
                        marginStart = dpToPx(4, context)
                    }
                )
                ageEmojiView = view
            }
            ageEmojiView?.visibility = VISIBLE
            ageEmojiView?.text = status
        }
    }

    /**
     * A badge is created only when the flag changes to true and none exists yet; its visibility
     * follows the flag on every call.
     */
    fun setCaptain(isModerator: Boolean) {
        if (captain != isModerator && captainBadgeView == null) {
            if (isModerator) {
                val badge = PDBImageView(context).apply {
                    applyBadgeStyle(this)
                    val bg = iconBgColor ?: withAlpha(
                        resolveColor(context, R.color.solid_yellow_02),
                        0.1f
                    )
                    setBackgroundColor(bg)
                    setImageResource(pdb.app.common.R.drawable.ic_flag_captain)
                }
                addView(
                    badge,
                    2.coerceAtMost(childCount),
                    LayoutParams(
                        iconSize,
                        iconSize
                    ).apply {
                        marginStart = dpToPx(4, context)
                    }
                )
                badge.setOnClickListener {
                    moderatorBadge?.toastIfHasContent(context)
                }
                captainBadgeView = badge
            }
        }
        captainBadgeView?.visibility = if (isModerator) VISIBLE else GONE
        captain = isModerator
    }

    /**
     * Null or empty text hides the badge; on first use it is inserted at index 3, or at the end
     * when the row has fewer than 3 children.
     */
    fun setCountry(countryNote: String?) {
        if (countryNote.isNullOrEmpty()) {
            countryView?.visibility = GONE
        } else {
            if (countryView == null) {
                val view = PBDTextView(context).apply {
                    setBackgroundColor(resolveColor(context, R.color.bg_03))
                    setTextColor(resolveColor(context, R.color.bg_03))
                    textSize = 10f
                    gravity = Gravity.CENTER
                    applyBadgeStyle(this)
                }
                addView(
                    view,
                    3.coerceAtMost(childCount),
                    LayoutParams(
                        dp(badgeSize), dp(badgeSize)
                    ).apply {
                        marginStart = dpToPx(4, context)
                    }
                )
                countryView = view
            }
            countryView?.visibility = VISIBLE
            countryView?.text = countryNote
        }
    }

    /**
     * When hiding a view that is currently visible, a layout pass is requested; the view is
     * created at index 1 on first use.
     */
    fun setExtraInfo(extra: CharSequence?) {
        if (extra.isNullOrEmpty()) {
            if (extraInfoView?.visibility == VISIBLE) {
                requestLayout()
            }
            extraInfoView?.visibility = GONE
        } else {
            if (extraInfoView == null) {
                val view = PBDTextView(context).apply {
                    setTextColor(resolveColor(context, R.color.gray_04))
                    textSize = 16f
                    setFontWeight(500)
                    gravity = Gravity.CENTER
                }
                addView(
                    view,
                    1.coerceAtMost(childCount),
                    LayoutParams(
                        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT
                    ).apply {
                        marginStart = dpToPx(4, context)
                    }
                )
                extraInfoView = view
            }
            extraInfoView?.visibility = VISIBLE
            extraInfoView?.text = extra
        }
    }

    /**
     * Only an actual change rebuilds the gradient and posts a redraw; the flag is assigned after
     * postInvalidate, but the redraw runs later and so sees the new value.
     */
    fun setInRevealMode(inRevealMode: Boolean) {
        if (this.inRevealMode != inRevealMode) {
            if (revealShader == null) updateGradient()
            postInvalidate()
        }
        this.inRevealMode = inRevealMode
    }

    /**
     * Null or empty text hides the badge; on first use it is inserted at index 1, and
     * sortVisibleChildren later moves it to its place in the order.
     */
    fun setMBTI(mbti: String?) {
        if (mbti.isNullOrEmpty()) {
            mbtiView?.visibility = GONE
        } else {
            if (mbtiView == null) {
                val view = PBDTextView(context).apply {
                    resolveColor(context, R.color.orange_04).also {

                        setBackgroundColor(withAlpha(it, 0.1f))
                        setTextColor(it)
                    }
                    textSize = 10f
                    setFontWeight(600)
                    setPadding(dp(3), dp(2), dp(3), dp(2))
                    roundCorners(this, 2)
                }
                addView(
                    view,
                    1.coerceAtMost(childCount),
                    LayoutParams(
                        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT
                    ).apply {
                        marginStart = dpToPx(4, context)
                    }
                )
                mbtiView = view
            }
            mbtiView?.visibility = VISIBLE
            mbtiView?.text = mbti
        }
    }

    /**
     * Visibility rule: isPro true gives VISIBLE; false with proEnabled gives GONE; false with
     * proEnabled off gives VISIBLE. The badge is created only when isPro changes to true and none
     * exists yet.
     */
    fun setPro(isPro: Boolean) {
        if (pro != isPro && proBadgeView == null) {
            if (isPro) {
                ensureProBadge()
            }
        }
        proBadgeView?.visibility = if (!isPro && proEnabled) GONE else View.VISIBLE
        pro = isPro
    }

    /**
     * Always creates and shows the badge; a disabled badge uses the disabled icon at half alpha.
     */
    fun setProEnable(enable: Boolean) {
        ensureProBadge()
        proBadgeView?.visibility = View.VISIBLE
        if (enable) {
            proBadgeView?.setImageResource(pdb.app.common.R.drawable.ic_flag_wings)
        } else {
            proBadgeView?.setImageResource(pdb.app.common.R.drawable.ic_flag_wings_disable)
        }
        proBadgeView?.alpha = if (enable) 1f else 0.5f
        proEnabled = enable
    }

    /**
     * A non-empty text shows the name view, but an empty one never hides it; setTextEmptyGone
     * hides the whole row instead.
     */
    fun setText(text: CharSequence?) {
        textView.setText(text)
        if (!text.isNullOrEmpty()) {
            textView.visibility = VISIBLE
        }
    }

    /**
     * Stored so that later binds reuse this color for names that are not pro.
     */
    fun setTextColor(color: Int) {
        textColor = color
        textView.setTextColor(color)
    }

    fun setTextEmptyGone(s: CharSequence?) {
        this.setText(s)
        visibility = if (s.isNullOrEmpty()) GONE else VISIBLE
    }
}
