/*
 * A RelativeLayout that serves as a screen's top bar. It reads XML attributes to build a nav-back
 * control, an optional default right icon, a custom content view or a centred title, and a bottom
 * divider, then lets code add more actions. Left views chain rightward from the start edge and are
 * tracked in leftActionList. Right views chain leftward from the end edge and are tracked in
 * rightActions, with the newest at index 0. Most controls it creates send clicks to one shared
 * clickListener. Whenever right actions change, layoutContentView shortens the content view so it
 * stops before the leftmost right action.
 */
package pdb.app.base.wigets

import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.text.TextUtils
import android.util.AttributeSet
import android.util.SparseArray
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.core.view.ViewCompat
import androidx.core.view.children
import androidx.core.view.doOnNextLayout
import androidx.core.view.doOnPreDraw
import androidx.lifecycle.Lifecycle
import pdb.app.base.R
import unnamed.StatusBarUtils
import unnamed.colorOf
import unnamed.dpToPx
import unnamed.fractionalDpToPx
import unnamed.isDarkMode
import unnamed.nestedScrollTopBarBehavior
import unnamed.removeFromParent
import unnamed.roundCorners
import kotlin.math.max

/**
 * Receives the same scroll progress that bindScrollBehavior uses for the content fade, called
 * right after the alpha update.
 */
typealias CoordinatorAction = (progress: Float) -> Unit

class AppTopBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {
    private val badges = SparseArray<BadgeView>(1)

    /**
     * Side length of every default icon button and height of the title and content rows; other
     * views are centred against it and the divider is offset by it.
     */
    private val iconSize = context.resources.getDimensionPixelSize(R.dimen.toolbar_icon_size)

    /**
     * Only attached in init, and only when the divider attribute is true and some child already
     * exists; setDividerVisible changes its visibility whether or not it was attached.
     */
    private val divider: View = View(context)

    /**
     * Ordered leftmost first: new right views are inserted at index 0 and anchored LEFT_OF the old
     * first entry, and layoutContentView measures against that same first entry.
     */
    private val rightActions = ArrayList<View>(1)

    private val leftActionsLazy = lazy { ArrayList<View>() }

    /**
     * Kept in add order; the last entry is the RIGHT_OF anchor for the next left view, so each
     * entry needs a real id.
     */
    private val leftActionList by leftActionsLazy

    /**
     * Inner padding for the nav icon, the default right icon and addRightIconButton; addIconButton
     * does not apply it.
     */
    private val iconPadding = 10.dpToPx(context)

    /**
     * When null, clicks on bar controls do nothing, except nav back, which then finishes an
     * Activity context.
     */
    private var clickListener: View.OnClickListener? = null

    /**
     * Set only when a content layout attribute inflates a view; the alpha fade, layoutContentView
     * and setPeekNameColor all no-op while it is null.
     */
    var contentView: View? = null

    /**
     * Order matters: nav back is added first so content can be placed END_OF it, the divider after
     * all other views, and the top padding last.
     */
    init {
        clipToPadding = false
        clipChildren = false

        // Default tint for the icons and the title when the attribute is absent.
        val defTintColor = colorOf(context, R.color.solid_white_100)
        // Becomes the top padding; it stays 0 when there are no attrs.
        var extraBarPadding = 0
        var dividerVisibility = false

        attrs?.also {
            val a = context.obtainStyledAttributes(it, R.styleable.AppTopBar)

            val tintColor = a.getColor(R.styleable.AppTopBar_atb_icon_tint_color, defTintColor)

            /* Nav back，或者专门返回文本，如果nav back icon，则显示icon*/
            a.getDrawable(R.styleable.AppTopBar_atb_nav_bar_icon)?.also {
                // Icon variant: a fixed iconSize square that goes into leftActionList, so later
                // left views chain after it and removeNavBack can find it.
                ImageButton(context).apply {
                    id = R.id.nav_back
                    background = null
                    adjustViewBounds = true
                    imageTintList = ColorStateList.valueOf(tintColor)
                    setPadding(iconPadding, iconPadding, iconPadding, iconPadding)
                    setImageDrawable(it)
                    setOnClickListener { v -> onNavIconClick(context, v) }
                }.let { btn ->
                    leftActionList.add(btn)
                    addView(btn, LayoutParams(iconSize, iconSize))
                }

            } ?: run {
                // Text variant, used when no nav icon is set; it is added even if the back text is
                // null. It is not put into leftActionList, so removeNavBack does not find it, but
                // addContent still reaches it by id.
                val backText = a.getString(R.styleable.AppTopBar_atb_nav_bar_back_text)
                PBDTextView(context).apply {
                    id = R.id.nav_back
                    textSize = 17F
                    setTextColor(
                        a.getColor(
                            R.styleable.AppTopBar_atb_nav_bar_back_text_color,
                            colorOf(context, R.color.gray_03)
                        )
                    )
                    text = backText

                    // 12dp horizontal and 8dp vertical padding around the back text.
                    12.dpToPx(context).also {
                        val vPadding = 8.dpToPx(context)
                        setPadding(it, vPadding, it, vPadding)
                    }

                    setOnClickListener { v -> onNavTextClick(context, v) }
                }.also {
                    addView(it)
                }
            }

            /* Right action(s) 右侧专用一个图标按钮*/
            a.getDrawable(R.styleable.AppTopBar_atb_def_right_action_icon)?.also {
                // A zero id is replaced by a generated one, because later right views use this id
                // as a LEFT_OF anchor.
                val btnId =
                    a.getResourceId(R.styleable.AppTopBar_atb_def_right_action_icon_id, 0)
                        .takeIf { it != 0 } ?: View.generateViewId()

                ImageButton(context).apply {
                    id = btnId
                    background = null
                    adjustViewBounds = true
                    imageTintList = ColorStateList.valueOf(tintColor)
                    setPadding(iconPadding, iconPadding, iconPadding, iconPadding)
                    setImageDrawable(it)
                    // Sent to the shared listener only; unlike nav back, it has no finish
                    // fallback.
                    setOnClickListener(::onRightActionClick)
                }.let { btn ->
                    rightActions.add(btn)
                    addView(btn, LayoutParams(iconSize, iconSize).apply {
                        addRule(ALIGN_PARENT_END)
                    })
                }
            }

            /* 1. Custom content layout  */
            var layoutParams: LayoutParams? = null
            // The next-nav layout takes priority and is placed END_OF nav_back; the centre layout
            // is read only when the next-nav layout is absent.
            var layoutRes = a.getResourceId(R.styleable.AppTopBar_atb_next_nav_content_layout, 0)

            if (layoutRes != 0) {
                layoutParams = LayoutParams(
                    LayoutParams.WRAP_CONTENT, iconSize
                ).apply {
                    addRule(END_OF, R.id.nav_back)
                }
            } else {
                layoutRes = a.getResourceId(R.styleable.AppTopBar_atb_center_content_layout, 0)
            }

            // If layoutParams is still null here, the centre layout was chosen, so the view is
            // centred horizontally instead.
            if (layoutRes != 0) {
                LayoutInflater.from(context).inflate(layoutRes, this, false).also {
                    contentView = it
                    if (layoutParams == null) {
                        layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, iconSize)
                            .apply {
                                addRule(CENTER_HORIZONTAL)
                            }
                    }

                    addView(it, layoutParams!!)
                    // rightActions holds at most the default icon at this point; the end margin is
                    // applied on that icon's next pre-draw.
                    layoutContentView()
                }
            }

            /* 2. Center title, only without a custom content layout */
            a.getString(R.styleable.AppTopBar_atb_title).also {
                // layoutRes is zero only when both content attributes are absent, so a content
                // layout always suppresses the title.
                if (layoutRes == 0 && !it.isNullOrEmpty()) {
                    createTitle(it, tintColor)
                }
            }

            /* Set padding if need */
            extraBarPadding = (if (a.getBoolean(
                    R.styleable.AppTopBar_atb_auto_immersion_bar,
                    true
                )
            ) StatusBarUtils.cachedSize() + 6.dpToPx(context) else 0) + a.getDimensionPixelSize(
                R.styleable.AppTopBar_atb_additional_bar_space,
                0
            )

            dividerVisibility =
                a.getBoolean(
                    R.styleable.AppTopBar_atb_show_bottom_divider,
                    false
                )

            // Must come after every attribute read above.
            a.recycle()
        }

        /* 设置 bottom divider，需要在其他view添加之后 */
        children.firstOrNull().also {
            // The top margin of iconSize puts the divider just below the icon row. Its height is
            // 1dp in dark mode and 1 raw pixel otherwise.
            if (dividerVisibility && it != null) {
                divider.setBackgroundResource(R.color.gray_06)
                val dividerHeight = if (context.isDarkMode()) 1.dpToPx(context) else 1
                LayoutParams(LayoutParams.MATCH_PARENT, dividerHeight).also { lp ->
                    lp.topMargin = iconSize
                    addView(divider, lp)
                }
            }
        }


        // Example: auto immersion on (the default), a cached status bar of 72px, 6dp = 18px at 3x
        // density, and no additional space give a top padding of 90px.
        setPadding(paddingLeft, extraBarPadding, paddingRight, paddingBottom)
    }

    /**
     * Every handler in this group forwards the clicked view to clickListener, so the listener
     * tells sources apart by view id.
     */
    private fun onRightActionClick(v: View) = clickListener?.onClick(v)

    private fun onActionClick(v: View) = clickListener?.onClick(v)

    // region default listener handler

    /// 给定的context如果是 activity则执行 finish()
    private fun onNavIconClick(context: Context, v: View?) = clickListener?.onClick(v)
        ?: (context as? Activity)?.finish()

    /**
     * When a listener exists its onClick returns Unit, which is non-null, so finish is skipped. A
     * non-Activity context with no listener does nothing.
     */
    private fun onNavTextClick(context: Context, v: View) = clickListener?.onClick(v)
        ?: (context as? Activity)?.finish()

    private fun onTitleClick(v: View) = clickListener?.onClick(v)

    private fun onLeftActionClick(v: View) = clickListener?.onClick(v)

    private fun onTrailingActionClick(v: View) = clickListener?.onClick(v)

    private fun onTextActionClick(v: View) = clickListener?.onClick(v)

    private fun onLoadingActionClick(v: View) = clickListener?.onClick(v)

    // endregion

    fun setPeekNameColor(@ColorInt color: Int) {
        // No-op unless the content view contains a tvPeekName TextView.
        contentView?.let { contentView ->
            (contentView.findViewById<TextView>(R.id.tvPeekName))?.also {
                it.setTextColor(color)
            }
        }
    }

    /**
     * Hides the content view at once, then fades it in over the last fifth of the scroll progress.
     */
    fun bindScrollBehavior(
        targetScrollView: View,
        lifeCycle: Lifecycle,
        coordinatorAction: CoordinatorAction?
    ) {
        contentView?.also {
            it.alpha = 0F
        }

        // If no behavior is returned, nothing is bound and the content view stays at alpha 0.
        targetScrollView.nestedScrollTopBarBehavior()?.bindLifecycle(lifeCycle) { progress: Float ->
            contentView?.also {
                // Example: progress 0.9 gives (0.9-0.8)/0.2 = 0.5; anything at or below 0.8 gives
                // 0, and 1.0 gives 1.
                it.alpha = max((progress - 0.8f) / 0.2f, 0F)
            }

            coordinatorAction?.also {
                it(progress)
            }
        }
    }

    /**
     * Sets the content's top margin to the bar height plus bottomMargin in dp. The content's
     * layoutParams must be MarginLayoutParams, otherwise the cast throws. Example: bar height
     * 200px with bottomMargin 8 at 3x density gives 224px.
     */
    fun placeBelowBar(
        contentView: View,
        bottomMargin: Int = 0,
        setImmediately: Boolean = false
    ) {
        // Runs once, before the next draw, using the bar height measured at that point.
        doOnPreDraw {
            val lp = contentView.layoutParams as MarginLayoutParams
            lp.topMargin = height + bottomMargin.dpToPx(context)
            contentView.layoutParams = lp
        }
        // Also applies the margin immediately when the current height is final, so the content
        // need not wait for a draw.
        if (setImmediately) {
            // Use the bar height right away if it is already laid out, else after the next layout
            if (ViewCompat.isLaidOut(this) && !isLayoutRequested) {
                val lp = contentView.layoutParams as (MarginLayoutParams)
                lp.topMargin = height + bottomMargin.dpToPx(context)
                contentView.layoutParams = lp
            } else {
                doOnNextLayout {
                    val lp = contentView.layoutParams as MarginLayoutParams
                    lp.topMargin = height + bottomMargin.dpToPx(context)
                    contentView.layoutParams = lp
                }
            }
        }
    }

    /**
     * Uses top padding rather than a margin, so the content view keeps its position and only its
     * children start below the bar. toolbarOffset is in pixels and is not converted from dp.
     */
    fun placeWithOffset(
        contentView: View,
        toolbarOffset: Int = 0,
        setImmediately: Boolean = false
    ) {
        doOnPreDraw {
            contentView.setPadding(
                contentView.paddingLeft,
                height + toolbarOffset,
                contentView.paddingRight,
                contentView.paddingBottom
            )
        }
        if (setImmediately) {
            // Queued after the padding action, so the extra layout pass sees the new padding.
            doOnPreDraw {
                contentView.requestLayout()
            }
        }
    }

    /** [view] is the backdrop behind the bar: the bar drops its own background and stays above it. */
    fun setBarBottomBgView(view: View) {
        // One Z step lower keeps the view drawn beneath the bar.
        background = null
        view.translationZ = translationZ - 1
    }

    /** [view] scrolls under the bar: its content starts below the bar. */
    fun setBarCoveredScrollView(view: View) = placeWithOffset(view)

    /**
     * Searches only leftActionList, so only the icon nav back can be removed; if none is found,
     * nothing happens.
     */
    fun removeNavBack() {
        leftActionList.indexOfFirst {
            it.id == R.id.nav_back

        }.also {
            if (it >= 0) {
                leftActionList.removeAt(it).removeFromParent()
            }
        }
    }

    /**
     * The cast to T is unchecked here, so a wrong type fails where the result is used.
     */
    fun <T : View> findTypedView(@IdRes id: Int) = findViewById<View>(id) as T

    /**
     * Reuses an existing title view if one is present; otherwise it creates one in the default
     * gray.
     */
    fun setTitle(titleStr: String) = (findViewById<PBDTextView>(R.id.appTopBarTitle))?.also {
        it.text = titleStr
    } ?: createTitle(titleStr)

    /**
     * Sets the content's end margin to the space taken by the right actions. Example: a bar 1080
     * wide whose leftmost right action starts at x=900 gives marginEnd 180. This is measured on
     * that action's next pre-draw.
     */
    fun layoutContentView() {
        val content = contentView ?: return

        rightActions.firstOrNull()?.also {
            it.doOnPreDraw { action ->
                val lp = content.layoutParams as LayoutParams
                lp.marginEnd = width - action.left
                content.layoutParams = lp
            }
        }
    }

    fun getClickListener(): OnClickListener? {
        return clickListener
    }

    fun setClickListener(listener: OnClickListener?) {
        // Passing null restores the Activity-finishing fallback for nav back.
        clickListener = listener
    }

    /**
     * Each call adds a new view with the same id, even if a title already exists.
     */
    fun createTitle(text: String, @ColorInt tintColor: Int? = null): PBDTextView {
        val bar = PBDTextView(
            context
        ).apply {
            id = R.id.appTopBarTitle
            this.text = text
            textSize = 17F
            maxLines = 1
            ellipsize = TextUtils.TruncateAt.END
            gravity = Gravity.CENTER
            setTextColor(tintColor ?: colorOf(context, R.color.gray_01))
            setOnClickListener(::onTitleClick)
        }

        LayoutParams(
            LayoutParams.WRAP_CONTENT, iconSize
        ).also { lp ->
            lp.addRule(CENTER_HORIZONTAL)
            // iconSize margins on both sides keep the centred title clear of one icon at each
            // edge.
            lp.marginStart = iconSize
            lp.marginEnd = iconSize
        }.also { addView(bar, it) }

        return bar
    }

    /**
     * When centeredVertically is true the view is only centred horizontally. Otherwise it spans
     * from the last left action, or nav back, or the start edge, to the first right action, or the
     * end edge.
     */
    fun addContent(
        view: View, centeredVertically: Boolean
    ) {
        // The view's own width and height are kept; without layoutParams it defaults to
        // match_parent by wrap_content.
        val layoutParams = view.layoutParams
        val lp = LayoutParams(
            layoutParams?.width ?: LayoutParams.MATCH_PARENT,
            layoutParams?.height ?: LayoutParams.WRAP_CONTENT
        ).apply {
            marginStart = iconSize
            marginEnd = marginStart
        }

        if (centeredVertically) {
            lp.addRule(CENTER_HORIZONTAL)
        } else {
            if (leftActionList.isNotEmpty()) {
                lp.addRule(END_OF, leftActionList.last().id)
            } else if (findViewById<View>(R.id.nav_back) != null) {
                lp.addRule(END_OF, R.id.nav_back)
            } else {
                lp.addRule(ALIGN_PARENT_START)
            }

            if (rightActions.isNotEmpty()) {
                lp.addRule(START_OF, rightActions.first().id)
            } else {
                lp.addRule(ALIGN_PARENT_END)
            }
        }

        // Only a fixed positive height counts here; wrap and match values are negative. Example:
        // iconSize 144 and height 96 give topMargin 48, so the view's bottom lines up with the
        // icon row.
        with(layoutParams?.height ?: 0) {
            if (this > 0) {
                lp.topMargin = (iconSize - this).coerceAtLeast(0)
            }
        }

        addView(view, lp)
    }

    /**
     * Null width or height falls back to iconSize. The view needs an id if more left views will
     * chain after it.
     */
    fun addLeftView(view: View, width: Int?, height: Int?): View {
        val lp = LayoutParams(width ?: iconSize, height ?: iconSize)
        if (leftActionList.isNotEmpty()) {
            lp.addRule(RIGHT_OF, leftActionList.last().id)
        } else {
            lp.addRule(ALIGN_PARENT_START)
        }

        addView(view, lp)
        // Centres the view in the icon row once it is measured. Example: iconSize 144 and height
        // 96 give topMargin 24.
        view.doOnPreDraw {
            val p = it.layoutParams as LayoutParams
            p.topMargin = (iconSize - it.height) / 2
            it.layoutParams = p
        }
        leftActionList.add(view)

        return view
    }

    /**
     * The tint is applied only when given, and no padding is set, so the icon fills its box.
     */
    fun addIconButton(
        @IdRes id: Int, @DrawableRes icon: Int, @ColorInt tintColor: Int?, width: Int?, height: Int?
    ) = ImageButton(context).apply {
        this.id = id
        background = null
        adjustViewBounds = true
        if (tintColor != null) {
            imageTintList = ColorStateList.valueOf(tintColor)
        }
        setImageResource(icon)
        setOnClickListener(::onLeftActionClick)
    }.also { button ->
        LayoutParams(
            width ?: iconSize, height ?: iconSize
        ).also { lp ->
            if (leftActionList.isNotEmpty()) {
                lp.addRule(RIGHT_OF, leftActionList.last().id)
            } else {
                lp.addRule(ALIGN_PARENT_START)
            }
        }.also {
            addView(button, it)
            leftActionList.add(button)
        }
    }

    /**
     * Inserted at index 0 so the next right view anchors to it, and layoutContentView re-measures
     * against it.
     */
    fun addRightIconButton(@IdRes id: Int, @DrawableRes icon: Int, @ColorInt tintColor: Int) =
        ImageButton(context).apply {
            this.id = id
            background = null
            adjustViewBounds = true
            imageTintList = ColorStateList.valueOf(tintColor)
            setImageResource(icon)
            setPadding(iconPadding, iconPadding, iconPadding, iconPadding)
            setOnClickListener(::onTrailingActionClick)
        }.also { button ->
            LayoutParams(
                iconSize, iconSize
            ).also { lp ->
                when {
                    rightActions.isNotEmpty() -> lp.addRule(LEFT_OF, rightActions.first().id)
                    else -> lp.addRule(ALIGN_PARENT_END)
                }
            }.also {
                addView(button, it)
                rightActions.add(0, button)
                layoutContentView()
            }
        }

    /**
     * Wrap-content pill on a green background, vertically centred in the icon row after measuring
     * and placed as the new leftmost right action.
     */
    fun addTextAction(@IdRes id: Int, text: String): TextView {
        val textView = TextView(context)
        textView.also {
            it.id = id
            it.text = text

            val hPadding = 8.5.fractionalDpToPx(it.context)
            val vPadding = 4.dpToPx(it.context)
            it.isAllCaps = false
            it.gravity = Gravity.CENTER
            it.setPadding(hPadding, vPadding, hPadding, vPadding)
            it.setBackgroundResource(R.color.pbdgreen_04)
            it.textSize = 14f
            it.roundCorners(4)
            it.setTextColor(colorOf(it.context, R.color.solid_white_98))
            it.setOnClickListener(::onTextActionClick)
        }

        LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).also { lp ->
            when {
                rightActions.isNotEmpty() -> lp.addRule(LEFT_OF, rightActions.first().id)
                else -> lp.addRule(ALIGN_PARENT_END)
            }
        }.also {
            addView(textView, it)
            textView.doOnPreDraw { view ->
                val lp = view.layoutParams as LayoutParams
                lp.topMargin = (iconSize - view.height) / 2
                view.layoutParams = lp
            }
            rightActions.add(0, textView)
            layoutContentView()
        }

        return textView
    }

    /**
     * marginEnd is in dp. The button is at least 70dp wide and is centred in the icon row the same
     * way as text actions.
     */
    fun addLoadingAction(
        @IdRes id: Int, text: String, marginEnd: Int = 12
    ): LoadingTextView {
        val loadingButton = LoadingTextView(context)
        loadingButton.also {
            it.id = id
            it.minimumWidth = 70.dpToPx(it.context)
            it.setText(text)
            it.setOnClickListener(::onLoadingActionClick)
            it.textView.isAllCaps = false
        }

        LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).also { lp ->
            when {
                rightActions.isNotEmpty() -> lp.addRule(LEFT_OF, rightActions.first().id)
                else -> lp.addRule(ALIGN_PARENT_END)
            }
            lp.marginEnd = marginEnd.dpToPx(context)
        }.also {
            addView(loadingButton, it)
            loadingButton.doOnPreDraw { view ->
                val lp = view.layoutParams as LayoutParams
                lp.topMargin = (iconSize - view.height) / 2
                view.layoutParams = lp
            }
            rightActions.add(0, loadingButton)
            layoutContentView()
        }

        return loadingButton
    }

    /**
     * The id is required because later right views anchor LEFT_OF it; require throws
     * IllegalArgumentException otherwise. The view's own RelativeLayout params are reused and get
     * the anchor rule added.
     */
    fun addRightView(
        view: View,
        layoutHeight: Int? = null,
        lpSupplier: ((LayoutParams) -> Unit)? = null
    ) {
        require(view.id != View.NO_ID)
        var lp = view.layoutParams as? LayoutParams
        if (lp == null) {
            lp = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        }

        when {
            rightActions.isNotEmpty() -> lp.addRule(LEFT_OF, rightActions.first().id)
            else -> lp.addRule(ALIGN_PARENT_END)
        }

        // Runs after the anchor rule, so the supplier can change or add rules and margins.
        lpSupplier?.invoke(lp)
        addView(view, lp)
        // Replaces any click listener the view already had with the shared one.
        view.setOnClickListener(::onActionClick)
        rightActions.add(0, view)

        // With a known height the margin is set at once; otherwise it waits for measurement.
        // Example: iconSize 144 and layoutHeight 48 give topMargin 48.
        if (layoutHeight != null) {
            view.layoutParams = view.layoutParams.let {
                val lp = it as LayoutParams
                lp.topMargin = (iconSize - layoutHeight) / 2

                lp
            }
        } else {
            view.doOnPreDraw {
                val p = it.layoutParams as LayoutParams
                p.topMargin = (iconSize - it.height) / 2
                it.layoutParams = p
            }
        }

        layoutContentView()
    }

    /**
     * Only has a visible effect if init attached the divider.
     */
    fun setDividerVisible(visible: Boolean) {
        divider.visibility = if (visible) VISIBLE else GONE
    }
}
