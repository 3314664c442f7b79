/*
 * A two-tab header for the inbox, Notify and Chats. Each tab is a label followed by a badge, laid
 * out in one horizontal row, and a rounded indicator is drawn under the labels. The
 * indicatorProgress value moves the indicator between the two label centres and blends the label
 * colours. updateCounts stores each count and when it last changed. When asked to animate, it
 * posts selectActiveTab, which clicks a label so that the choice reaches onTabClick like a user
 * tap.
 */
package pdb.app.inbox

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import android.animation.ArgbEvaluator

import pdb.app.base.R
import pdb.app.base.wigets.BadgeView
import pdb.app.base.wigets.PBDTextView
import pdb.app.wording.R.string

import unnamed.dp
import unnamed.resolveColor

class InboxNavTab @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = -1,
) : LinearLayout(context, attrs, defStyleAttr) {
    enum class Tab {
        Notify,
        Chats,
    }

    private val notifyLabel = PBDTextView(context).apply {
        setTextSize(16f)
        setFontWeight(600)
        setText(string.notifications)
    }
    private val notifyBadge = BadgeView(context)
    private val chatsLabel = PBDTextView(context).apply {
        setTextSize(16f)
        setFontWeight(600)
        setText(string.chats)
    }
    private val chatsBadge = BadgeView(context)

    private val indicatorWidth = 24.dp
    private val indicatorHeight = 4.dp
    private val activeColor = context.resolveColor(R.color.gray_01)
    private val inactiveColor = context.resolveColor(R.color.gray_04)
    private val indicatorPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = context.resolveColor(R.color.pbdgreen_04)
    }

    /**
     * Gets the tapped label view and its tab. Clicks made by selectActiveTab also come through
     * here.
     */
    var onTabClick: ((View, Tab) -> Unit)? = null

    private fun onNotifyClick(view: View) {
        onTabClick?.invoke(view, Tab.Notify)
    }

    private fun onChatsClick(view: View) {
        onTabClick?.invoke(view, Tab.Chats)
    }

    private val argbEvaluator = ArgbEvaluator()
    /**
     * 0 means Notify is fully active and 1 means Chats is. Values in between move the indicator
     * part of the way and blend both colours; at 0.5, for example, the indicator sits halfway and
     * both labels share a mid colour. The value is not clamped.
     */
    var indicatorProgress = 0f
        set(progress) {
            field = progress
            notifyLabel.setTextColor(argbEvaluator.evaluate(progress, activeColor, inactiveColor) as Int)
            chatsLabel.setTextColor(argbEvaluator.evaluate(progress, inactiveColor, activeColor) as Int)
            invalidate()
        }

    init {
        orientation = HORIZONTAL
        addView(notifyLabel, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
            topMargin = 4.dp
        })
        addView(notifyBadge, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
            marginStart = 2.dp
        })
        addView(chatsLabel, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
            topMargin = 4.dp
            marginStart = 8.dp
        })
        addView(chatsBadge, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
            marginStart = 2.dp
        })
        // The 8dp bottom padding leaves room below the labels for the 4dp indicator drawn in
        // dispatchDraw.
        setPadding(paddingLeft, paddingTop, paddingRight, 8.dp)
        notifyBadge.setCount(0)
        chatsBadge.setCount(0)
        notifyLabel.setOnClickListener(::onNotifyClick)
        chatsLabel.setOnClickListener(::onChatsClick)

        // A property initializer does not run the custom setter, so this assignment applies the
        // starting label colours.
        indicatorProgress = 0f

        notifyBadge.updateStyle(
            context.resolveColor(R.color.sematic_notification),
            context.getColor(R.color.white)
        )
        chatsBadge.updateStyle(
            context.resolveColor(R.color.sematic_notification),
            context.getColor(R.color.white)
        )
        chatsBadge.setDotMode(true)
        notifyBadge.setDotMode(true)
    }

    /**
     * The indicator is drawn after the children so it appears over them.
     */
    override fun dispatchDraw(canvas: Canvas?) {
        if (canvas == null) return
        super.dispatchDraw(canvas)
        // Left edge that centres the indicator under the Notify label, that is the label's centre
        // minus 12dp. endX does the same for Chats.
        val startX = notifyLabel.x + (notifyLabel.width / 2f) - (indicatorWidth / 2f)
        val endX = chatsLabel.x + (chatsLabel.width / 2f) - (indicatorWidth / 2f)
        val offset = (endX - startX) * indicatorProgress

        // The labels have a 4dp top margin, so with no top padding this places the indicator's top
        // at the labels' bottom edge.
        val top = chatsLabel.height + indicatorHeight.toFloat()
        canvas.drawRoundRect(
            startX + offset, top,
            startX + offset + indicatorWidth, top + indicatorHeight,
            indicatorHeight / 2f, indicatorHeight / 2f,
            indicatorPaint
        )
    }

    private var notifyCount = 0
    private var chatsCount = 0
    private var notifyUpdatedAt = 0L
    private var chatsUpdatedAt = 0L

    /**
     * The badges always get the raw values. The stored counts and timestamps change only for
     * non-negative values that differ from the last stored count, so repeated identical counts
     * keep their older timestamp.
     */
    fun updateCounts(notify: Int, chats: Int, animate: Boolean) {
        notifyBadge.setCount(notify)
        chatsBadge.setCount(chats)

        if (notify >= 0) {
            if (notify != notifyCount) {
                notifyUpdatedAt = System.currentTimeMillis()
                notifyCount = notify
            }
        }
        if (chats >= 0) {
            if (chats != chatsCount) {
                chatsUpdatedAt = System.currentTimeMillis()
                chatsCount = chats
            }
        }

        if (animate) {
            // The posted call runs after the current message, such as a pending layout, has been
            // handled, and then clicks a label through performClick.
            this.post {
                selectActiveTab()
            }
        }
    }

    // Picks the tab with the higher count; on a tie, the one whose count changed last.
    private fun selectActiveTab() {
        // If both timestamps are equal, for example both still 0 because neither count has
        // changed, no tab is clicked. For instance, with notify 3 and chats 3 and chats changed
        // later, Chats is chosen.
        if (notifyCount == chatsCount) {
            if (notifyUpdatedAt > chatsUpdatedAt) {
                notifyLabel.performClick()
            } else if (notifyUpdatedAt < chatsUpdatedAt) {
                chatsLabel.performClick()
            }
        } else {
            if (notifyCount > chatsCount) {
                notifyLabel.performClick()
            } else {
                chatsLabel.performClick()
            }
        }
    }
}
