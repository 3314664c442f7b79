/*
 * Wraps the text of a TextView in a range-checking SpannableStringBuilder and, when auto-link is
 * on, marks detected links with RouterURLSpan and a colour span. setText caches the processed text
 * per input and sets resolveClickSpan, which onTouchEvent reads to decide whether to track a
 * ClickableSpan from down to up and fire it itself. setTouchSpanHit and forceEventToParent share
 * state with performClick, performLongClick and setPressed, so a span hit or a parent can take the
 * gesture without the view showing a press. A reveal mode paints a gradient rounded rectangle over
 * the drawn text, and its paint is rebuilt when the width changes.
 */
package pdb.app.base.wigets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Shader
import android.graphics.drawable.Drawable
import android.os.SystemClock
import android.text.Selection
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.ArrowKeyMovementMethod
import android.text.method.MovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.URLSpan
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.view.textclassifier.TextClassifier

import androidx.annotation.IntRange
import androidx.appcompat.widget.AppCompatTextView

import kotlin.math.abs

import pdb.app.base.R

import unnamed.DensityUtils
import unnamed.LinkClickMovementMethod
import unnamed.LinkDetector
import unnamed.LogTag
import unnamed.TouchSpanHitListener
import unnamed.applyRoundOutline
import unnamed.colorOf
import unnamed.createWeightedTypeface
import unnamed.getTouchedSpan

open class PBDTextView @JvmOverloads constructor(
    context: Context, set: AttributeSet? = null, definedStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, set, definedStyleAttr), TouchSpanHitListener {

    // region 防 IndexOutOfBound 的 Spannable
    class RangeSafeSpannable(val rangeInvalidAction: () -> Unit) : SpannableStringBuilder() {

        override fun get(index: Int): Char {
            return super.get(index)
        }

        override val length: Int
            get() = super.length

        /**
         * A negative start or end runs rangeInvalidAction and drops the span. An end past the
         * current length drops it silently: with length 5, setSpan(x, 3, 7, f) does nothing.
         */
        override fun setSpan(what: Any?, start: Int, end: Int, flags: Int) {
            when {
                start < 0 || end < 0 -> rangeInvalidAction()
                start <= length && end <= length ->
                    super.setSpan(what, start, end, flags)
            }
        }

        /**
         * Clamps the bounds instead of throwing: with length 4, subSequence(-2, 10) returns the
         * range 0 to 4.
         */
        override fun subSequence(startIndex: Int, endIndex: Int): CharSequence {
            return super.subSequence(
                startIndex.coerceAtLeast(0),
                endIndex.coerceAtMost(length)
            )
        }

    }

    companion object Extension {

        /**
         * Text that is already a RangeSafeSpannable is returned as the same instance. Any other
         * text is copied into a new builder whose invalid-range action does nothing, and null
         * gives an empty builder.
         */
        private val rangeSafeFactory = object : Spannable.Factory() {
            override fun newSpannable(source: CharSequence?): Spannable {
                return when (source) {
                    is RangeSafeSpannable -> source
                    else -> RangeSafeSpannable {}
                        .also {
                            if (source != null) {
                                it.append(source)
                            }
                        }
                }
            }
        }

        /**
         * Exposes the shared factory so other code can build the same range-safe text.
         */
        val spannableFactory: Spannable.Factory
            get() = rangeSafeFactory

        /** The range-safe builder under the name callers build spans by. */
        @Suppress("FunctionName")
        fun SpanBuilder(rangeInvalidAction: () -> Unit) = RangeSafeSpannable(rangeInvalidAction)

     }

    // endregion

    var parentBg: Drawable? = null

    /**
     * When true, onTouchEvent resolves ClickableSpan taps itself. setText sets it only while
     * auto-link is on.
     */
    var resolveClickSpan = false

    /**
     * The selection is dropped before focus moves. Any exception from the platform focus handling
     * is logged rather than thrown.
     */
    override fun onFocusChanged(focused: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        if (isTextSelectable) clearSelection()
        runCatching {
            super.onFocusChanged(focused, direction, previouslyFocusedRect)
        }.exceptionOrNull()?.let {
            LogTag.error(throwable = it)
        }
    }

    private fun clearSelection() {
        if (hasSelection()) {
            (text as? Spannable)?.apply {
                Selection.removeSelection(this)
            }
        }
    }

    var linkColor: Int? = null
    val revealPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Corner radius of the reveal rectangle, 4dp.
     */
    val revealRadius = DensityUtils.dp(4).toFloat()

    /**
     * Only a real change rebuilds the gradient and schedules a redraw. Assigning the current value
     * again does nothing.
     */
    var inRevealMode: Boolean = false
        set(value) {
            if (field != value) {
                if (revealShader == null) createRevealShader()
                postInvalidate()
            }
            field = value
        }
    var revealShader: Shader? = null

    private var touchSpanHit = false
    /**
     * The touch slop is read from ViewConfiguration on first use, not at construction.
     */
    private val touchSlopLazy = lazy { ViewConfiguration.get(context).scaledTouchSlop }
    private val scaledTouchSlop: Int
        get() = touchSlopLazy.value

    private var autoLinkEnabled = false
    /**
     * Last input text seen by setText with auto-link on. displayText holds its processed form, so
     * the same input is not detected twice.
     */
    var originalText: CharSequence? = null
    var displayText: CharSequence? = null
    var hasLinks = false

    init {
        if (set != null) {
            context.obtainStyledAttributes(set, R.styleable.PBDTextView).run {
                getDimensionPixelSize(R.styleable.PBDTextView_outlineRadius, 0).apply {
                    if (this != 0) applyRoundOutline(this)
                }
                // The receiver here is the weight Int, while getBoolean, getColor and recycle
                // still go to the TypedArray. recycle runs before the weight is applied, because
                // the weight is already read into a plain Int.
                getInt(R.styleable.PBDTextView_fontWeightCompat, 0).run {
                    autoLinkEnabled = getBoolean(R.styleable.PBDTextView_autoLinkCompact, false)
                    linkColor = getColor(
                        R.styleable.PBDTextView_linkColor, context.colorOf(R.color.sematic_link)
                    )
                    recycle()
                    // Only a positive weight changes the typeface. A failure to build the weighted
                    // typeface is ignored and the old typeface stays.
                    if (this > 0) runCatching {
                        typeface.createWeightedTypeface(this, typeface.isItalic)
                    }.getOrNull()?.also { setTypeface(it) }
                }
                if (autoLinkEnabled) enableLinkNavigation()
            }
        }
    }

    /**
     * Runs after the attribute block. From here on, spannable text given to the view goes through
     * rangeSafeFactory. Text classification is off, and the transparent highlight hides the
     * selection colour.
     */
    init {
        setSpannableFactory(rangeSafeFactory)
        setTextClassifier(TextClassifier.NO_OP)
        highlightColor = Color.TRANSPARENT
    }

    fun enableLinkNavigation() {
        setMovementMethodCompat(LinkClickMovementMethod.getInstance())
    }

    /**
     * TextView makes itself focusable and clickable again when a movement method is set, so the
     * force-to-parent flags are applied once more afterwards.
     */
    fun setMovementMethodCompat(movement: MovementMethod) {
        movementMethod = movement
        if (forceEventToParent) setNeedForceEventToParent(true)
    }

    private var forceEventToParent = false

    /**
     * While forcing, the view gives up focus, click and long-click, so the tap goes to its parent.
     */
    fun setNeedForceEventToParent(force: Boolean) {
        forceEventToParent = force
        isFocusable = !force
        isClickable = !force
        isLongClickable = !force
    }

    /**
     * Only affects later setText calls. Text already shown is not processed again.
     */
    fun setAutoLink(enabled: Boolean) {
        autoLinkEnabled = enabled
    }

    /**
     * The weight must be between 1 and 1000, and the italic style of the current typeface is kept.
     */
    fun setFontWeight(@IntRange(1, 1000) w: Int) {
        val old = typeface
        typeface = old.createWeightedTypeface(w, old.isItalic)
    }

    /**
     * When a span was hit or events go to the parent, this returns false and the click listener
     * does not run.
     */
    override fun performClick(): Boolean {
        return if (touchSpanHit || forceEventToParent) false else super.performClick()
    }

    override fun performLongClick(): Boolean {
        return if (touchSpanHit || forceEventToParent) false else super.performLongClick()
    }

    /**
     * Clears the pending-tap state so a view attached again starts a fresh gesture.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (isTextSelectable) clearSelection()
        spanClickPending = false
        pressedSpan = null
    }

    /**
     * The gradient spans the view width, so it is rebuilt whenever the size changes while reveal
     * mode is on.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (inRevealMode) createRevealShader()
    }

    /**
     * Horizontal gradient from gray_05 at the left edge to content_bg at the right, clamped
     * outside that range.
     */
    private fun createRevealShader() {
        revealPaint.shader = LinearGradient(
            0f, 0f, width.toFloat(), 0f,
            context.colorOf(R.color.gray_05), context.colorOf(R.color.content_bg),
            Shader.TileMode.CLAMP
        )
    }

    /**
     * Drawn after the text so it covers it. It runs from paddingStart and paddingTop to the right
     * edge and to the height minus paddingBottom.
     */
    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        if (inRevealMode && canvas != null) {
            canvas.drawRoundRect(
                paddingStart.toFloat(),
                paddingTop.toFloat(),
                width.toFloat(),
                height.toFloat() - paddingBottom,
                revealRadius.toFloat(),
                revealRadius.toFloat(),
                revealPaint
            )
        }
    }

    /**
     * State kept across one gesture for span taps.
     */
    private var pressTime: Long = 0
    private var pressedSpan: ClickableSpan? = null
    private var downX = 0f
    private var downY = 0f
    private var spanClickPending = false

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // With neither auto-link nor span resolving on, or with unstyled text, the default touch
        // handling applies unchanged.
        if ((!autoLinkEnabled && !resolveClickSpan) || text !is Spanned) {
            return super.onTouchEvent(event)
        }
        // For selectable text, a down while a selection exists only clears that selection. The
        // next check consumes the down, so the tap does not also hit a span.
        if (movementMethod is ArrowKeyMovementMethod) {
            if (event.action == MotionEvent.ACTION_DOWN && text is Spannable && hasSelection()) {
                spanClickPending = true
                Selection.removeSelection(text as Spannable)
            }
        }
        if (spanClickPending && (MotionEvent.ACTION_CANCEL == event.action || event.action == MotionEvent.ACTION_DOWN)) {
            spanClickPending = false
            return true
        }

        // Runs inside runCatching, so an exception falls through to the default handling below.
        // The returns inside it still leave onTouchEvent, because runCatching is inline.
        if (resolveClickSpan && text is Spanned) runCatching {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    pressTime = SystemClock.uptimeMillis()
                    pressedSpan = getTouchedSpan(
                        text as Spanned, event, ClickableSpan::class.java
                    )
                    downX = event.x
                    downY = event.y
                    // Returns true when a span lies under the finger, so the view keeps getting
                    // the rest of the gesture even if TextView would not claim it.
                    return@onTouchEvent super.onTouchEvent(event) || pressedSpan != null
                }
                MotionEvent.ACTION_MOVE -> return super.onTouchEvent(event) || pressedSpan != null
                // A span fires only on UP within 500 ms that stays inside the touch slop on both
                // axes. Example: slop 8px, down at (100,50), up at (104,53) after 300 ms, so
                // onClick runs.
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    if (event.action == MotionEvent.ACTION_UP &&
                        pressedSpan != null &&
                        SystemClock.uptimeMillis() - pressTime < 500 &&
                        abs(event.y - downY) <= scaledTouchSlop &&
                        abs(event.x - downX) <= scaledTouchSlop
                    ) {
                        pressedSpan?.onClick(this)
                        pressedSpan = null
                        return true
                    } else {
                        return@onTouchEvent super.onTouchEvent(event)
                    }
                }
                else -> {
                    // Any other action, such as a second pointer, forgets the pressed span and
                    // falls through to the default handling.
                    pressedSpan = null
                }
            }
        }
        // While forcing events to the parent, the view consumes the event only when a span was
        // hit.
        return super.onTouchEvent(event).let { if (forceEventToParent) touchSpanHit else it }
    }

    override fun setText(text: CharSequence?, type: BufferType?) {
        val real = when {
            !autoLinkEnabled -> text

            // 已经计算过的, 就不重复计算
            originalText == text -> displayText

            // 文本为空, 直接设置
            text == null || text.isEmpty() -> text

            // 计算文本是否包含超链接, 包含或可选中的情况下才特殊处理
            else -> {
                // Detection runs only for new, non-empty text. The result is cached in displayText
                // for the next call with equal text.
                originalText = text
                val links = LinkDetector.detect(text)

                (if (links.isEmpty()) {
                    // Without links, selectable text is still wrapped, so a bad selection range
                    // clears the selection instead of throwing.
                    if (isTextSelectable) {
                        RangeSafeSpannable { clearSelection() }.apply {
                            append(text)
                        }
                    } else text
                } else {
                    val ssb = RangeSafeSpannable { clearSelection() }
                    ssb.append(text)
                    // Each link gets a RouterURLSpan and a colour span over the same range. The
                    // colour is linkColor, or sematic_link when it is null.
                    links.forEach { span ->
                        val url = span.url
                        ssb.setSpan(
                            RouterURLSpan(url),
                            span.start, span.end,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        ssb.setSpan(
                            ForegroundColorSpan(linkColor ?: context.colorOf(R.color.sematic_link)),
                            span.start, span.end,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                    ssb
                }).also {
                    displayText = it
                    hasLinks = links.isNotEmpty()
                    // Span resolving is turned on when links were found or when the result already
                    // carries URLSpans.
                    resolveClickSpan = hasLinks.or(it.run {
                        (this as? Spannable)?.getSpans(0, length, URLSpan::class.java).orEmpty().isNotEmpty()
                    })
                }
            }
        }

        super.setText(real, type)
    }

    private var pressedState = false

    /**
     * On a change, the last requested pressed state is applied again through setPressed. That
     * shows it once the span hit is cleared and keeps it hidden while a span is hit.
     */
    override fun setTouchSpanHit(hitSpan: Boolean) {
        if (touchSpanHit != hitSpan) {
            touchSpanHit = hitSpan
            isPressed = pressedState
        }
    }

    /**
     * The requested state is always stored, even while a span hit stops it from being shown.
     */
    override fun setPressed(pressed: Boolean) {
        pressedState = pressed
        if (!touchSpanHit) applyPressedState(pressed)
    }

    /**
     * Copies the view's drawable state into parentBg, so an outside background follows the pressed
     * state.
     */
    private fun applyPressedState(pressed: Boolean) {
        super.setPressed(pressed)
        parentBg?.setState(drawableState)
    }

}
