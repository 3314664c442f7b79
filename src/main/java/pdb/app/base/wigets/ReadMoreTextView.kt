/*
 * Extends PBDTextView with a collapsed or expanded state that caps maxLines and signals hidden
 * text in one of two ways: it shows or hides an external readMoreView, or, when there is none, it
 * paints a faded background patch and the read-more label over the last visible line in onDraw.
 * setContent stores an id, a ContentLoader and a break-line strategy. The next onDraw asks the
 * loader to lay out that content against the current layout; if the loader returns text, that text
 * replaces the content and the strategy's line count becomes the collapsed limit.
 */
package pdb.app.base.wigets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.GradientDrawable
import android.text.TextPaint
import android.text.style.URLSpan
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import androidx.core.view.OneShotPreDrawListener
import pdb.app.base.R
import unnamed.ContentLoader
import unnamed.ContentLoader.BreakLineStrategy
import unnamed.resolveColor
import unnamed.toPx
import kotlin.math.min

/**
 * Text view which displays the ending text which indicates additional text.
 * The ending text is drawn over the end of the last visible line,
 * using a gradient in order to fade out the text beneath it.
 *
 * TextView 可以自动加上 “...更多”
 */
class ReadMoreTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : PBDTextView(context, attrs, defStyleAttr) {
    enum class State {
        EXPANDED, COLLAPSED
    }

    interface ChangeListener {
        fun onStateChanged(state: State)
    }

    /**
     * Set by setContent and cleared by applyPendingText once the loader has run while not
     * expanded; non-null means that layout is still due.
     */
    private var pendingId: String? = null
    private var contentLoader: ContentLoader? = null
    private var breakLineStrategy: BreakLineStrategy? = null
    /**
     * True when the loader returned replacement text; it forces the indicator even when the line
     * count alone would hide it, and expand resets it.
     */
    private var isContentTruncated: Boolean = false

    /**
     * When set, this view is shown or hidden instead of painting the label, and onDraw skips its
     * own drawing.
     */
    var readMoreView : View? = null
    private var readMoreText: String
    /**
     * Starts at Int.MAX_VALUE, so collapsing caps nothing until setCollapsedLines or the loader's
     * strategy supplies a real limit.
     */
    private var maxLinesCollapsed = Int.MAX_VALUE
    @ColorInt
    private var readMoreColor: Int
    @ColorInt
    private val bgColor: Int
    private val textBounds = Rect()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val gradientWidth: Int

    private var fadeDrawable: GradientDrawable? = null
    /**
     * Read from the readMoreMode attribute; only value 1 is acted on (isExpandMode), which stops
     * the label being drawn and lets ReadMoreSpan expand.
     */
    private var readMoreMode = 0

    var changeListener: ChangeListener? = null

    var enableExpand = true
        set(value) {
            field = value
            requestLayout()
        }

    var state = State.COLLAPSED
        /**
         * Every assignment notifies the listener, even one that repeats the current state, so each
         * collapse or setCollapsedLines call fires onStateChanged.
         */
        private set(value) {
            field = value
            changeListener?.onStateChanged(value)
        }
        
    init {
        readMoreText = context.getString(pdb.app.wording.R.string.dot_more)
        readMoreColor = ContextCompat.getColor(context, R.color.sematic_link)
        bgColor = context.resolveColor(R.color.content_bg)
        gradientWidth = 32.toPx(context)
        initAttributes(context, attrs, defStyleAttr)
    }

    fun setContent(
        id: String, loader: ContentLoader?, sequence: CharSequence?, breakLineStrategy: BreakLineStrategy
    ) {
        this.breakLineStrategy = breakLineStrategy
        pendingId = id
        contentLoader = loader
        // Only while not expanded and with non-empty content is the loader's result preferred; a
        // null loader or null result falls back to the raw sequence.
        if (!isExpanded && !sequence.isNullOrEmpty()) {
            text = loader?.load(id) ?: sequence
        } else {
            text = sequence
        }
    }

    private fun initAttributes(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        val attributes = context.obtainStyledAttributes(attrs, R.styleable.ReadMoreTextView, defStyleAttr, 0)
        // Applies the Int.MAX_VALUE default, which collapses and schedules a visibility check
        // before the XML attributes are read.
        setCollapsedLines(maxLinesCollapsed)
        readMoreText = attributes.getString(R.styleable.ReadMoreTextView_readMoreText) ?: readMoreText
        readMoreColor = attributes.getColor(R.styleable.ReadMoreTextView_readMoreColor, readMoreColor)
        readMoreMode = attributes.getInt(R.styleable.ReadMoreTextView_readMoreMode, 0)
        enableExpand = attributes.getBoolean(R.styleable.ReadMoreTextView_enable, true)
        attributes.recycle()
        // Fades from transparent to the content background, so text just left of the label blends
        // out across gradientWidth pixels.
        fadeDrawable = GradientDrawable(
            GradientDrawable.Orientation.LEFT_RIGHT, intArrayOf(Color.TRANSPARENT, bgColor)
        )
    }

    fun setCollapsedLines(lines : Int) {
        maxLinesCollapsed = lines
        collapse()
        // The check needs the layout built for the new maxLines, so it waits until just before the
        // next draw and runs once.
        OneShotPreDrawListener.add(this) {
            updateReadMoreVisibility()
        }
    }

    private fun updateReadMoreVisibility() {
        val readMoreView = readMoreView ?: return

        val lineCount = lineCount
        // For example, 5 laid-out lines against maxLines 3 shows the view; lineCount 0, with no
        // layout yet, hides it unless the loader reported truncation.
        val visible = (lineCount > 0 && lineCount > maxLines) || isContentTruncated
        // Relayout is requested only on a switch from hidden to visible, since a view that was
        // gone has no valid position yet.
        val invalidated = readMoreView.visibility != View.VISIBLE && visible
        readMoreView.visibility = if (visible) VISIBLE else GONE
        if (invalidated) {
            readMoreView.requestLayout() // Request to calculate the position
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if(readMoreView != null){
            post { updateReadMoreVisibility() }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Resets any scroll left inside a collapsed view, so it shows its first lines when
        // attached again.
        if(isCollapsed) {
            scrollY = 0
        }
    }

    override fun onDraw(canvas: Canvas?) {
        if(canvas == null) return
        super.onDraw(canvas)
        // Runs after super.onDraw so a layout exists for the loader; if the text is replaced,
        // setText leads to another layout and draw.
        applyPendingText()

        updateReadMoreVisibility()

        if (readMoreView != null || shouldHideReadMore())
            return // nothing to do

        // Height of one line, taken from the first line; the patch covers that height just above
        // the bottom padding.
        val lineBottom = layout.getLineBottom(0).minus(layout.getLineTop(0))
        getPaint().getTextBounds(readMoreText, 0, readMoreText.length, textBounds)

        // draw color gradient
        paint.color = bgColor
        // Left edge of the label area. Example: width 400, paddingEnd 16 and a label 60 wide give
        // 400 - 16 - 60 - 1 = 323.
        val gradientXStart = width - paddingEnd - textBounds.width() - 1f
        val gradientYStart = height - paddingBottom - lineBottom.toFloat()

        val gradientXEnd = width - paddingEnd.toFloat()
        val gradientYEnd = height - paddingBottom.toFloat()
        fadeDrawable?.run {
            // The gradient strip reaches one pixel into the solid rectangle and extends
            // gradientWidth further to the left.
            bounds.set(gradientXStart.toInt() - gradientWidth, gradientYStart.toInt(), gradientXStart.toInt() + 1, gradientYEnd.toInt())
            draw(canvas)
        }
        // The opaque rectangle hides the text under the label.
        canvas.drawRect(gradientXStart, gradientYStart, gradientXEnd, gradientYEnd, paint)

        // draw Text at the drawArea
        paint.color = readMoreColor
        paint.textSize = textSize
        val readMoreLine = min(layout.lineCount - 1, maxLinesCollapsed - 1)
        canvas.drawText(
            readMoreText, gradientXStart - 1f, layout.getLineBaseline(readMoreLine).toFloat(), paint
        )
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        updateReadMoreVisibility()
    }

    override fun setMaxLines(maxLines: Int) {
        // Skipping an unchanged value avoids the relayout that super.setMaxLines requests, since
        // collapse and setCollapsedLines may set the same limit again and again.
        if (maxLines == this.maxLines) {
            return
        }
        super.setMaxLines(maxLines)
    }

    override fun setText(text: CharSequence?, type: TextView.BufferType?) {
        super.setText(text, type)
        // Deferred so the check sees the layout made for the new text.
        post { updateReadMoreVisibility() }
    }

    fun expand() {
        maxLines = Int.MAX_VALUE
        state = State.EXPANDED
        // Cleared so a truncation reported earlier no longer forces the indicator after expanding.
        isContentTruncated = false
    }

    fun collapse() {
        maxLines = maxLinesCollapsed
        state = State.COLLAPSED
    }

    val isCollapsed: Boolean
        get() = state == State.COLLAPSED

    val isExpanded: Boolean
        get() = state == State.EXPANDED

    private val isExpandMode: Boolean
        get() = readMoreMode == 1

    private fun shouldHideReadMore(): Boolean {
        // Truncation reported by the loader overrides every other reason to hide the label.
        return !isContentTruncated && (
                maxLinesCollapsed <= 0
                        || visibility == INVISIBLE
                        || lineCount <= maxLinesCollapsed
                        || isExpandMode
                        || isExpanded
                        || text == null
                )
    }

    /**
     * A Span that will perform expansion.
     */
    inner class ReadMoreSpan protected constructor() : URLSpan(null as String?) {
        @ColorInt var color = 0
        lateinit var textView: ReadMoreTextView

        override fun onClick(widget: View) {
            // A click expands only in mode 1; otherwise the span does nothing.
            if (textView.isExpandMode) {
                textView.expand()
            }
        }

        override fun updateDrawState(textPaint: TextPaint) {
            textPaint.color = color
            textPaint.isUnderlineText = false
        }
    }


    private fun applyPendingText() {
        val id = pendingId
        val breakLineStrategy = breakLineStrategy
        val contentLoader = contentLoader
        if(id != null && breakLineStrategy != null && contentLoader != null){
            if(!isExpanded) {
                val newText = contentLoader.layoutContent(
                    id = id, layout = layout, strategy = breakLineStrategy
                )
                if (newText != null) {
                    setText(newText)
                    // The strategy's maxLines becomes the collapsed limit, which also collapses
                    // the view and schedules a visibility check.
                    setCollapsedLines(breakLineStrategy.maxLines)
                }
                isContentTruncated = newText != null
                // Cleared only on this path, so while the view is expanded the loader is tried
                // again on later draws.
                pendingId = null
            } else {
                isContentTruncated = false
            }
        }
    }

}
