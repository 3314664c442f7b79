/*
 * A compound vote control that centres one VoteView inside this frame and sends taps, long presses
 * and menu picks to the onVoteUp and onVoteDown callbacks. Every path sets the vote view's id to
 * either R.id.ivVote or R.id.ivDownVote before calling voteView.performClick(), so a listener
 * installed with setupOnClickListener can tell the direction from the view id. A long press swaps
 * the vote view for a lazily built hint text and opens a two-item menu, and the popup's callback
 * swaps them back. Styled attributes are read once in init, and bindVote passes them on with each
 * update.
 */
package pdb.app.common.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout

import androidx.core.view.isVisible
import androidx.lifecycle.findViewTreeLifecycleOwner

import kotlin.math.max

import pdb.app.base.R as BaseR
import app.base.ui.popup.MenuPopup
import pdb.app.base.wigets.PBDTextView
import pdb.app.common.R
import pdb.app.repo.common.VoteType
import pdb.app.wording.R as WordingR

import unnamed.ColorUtils
import unnamed.DensityUtils

class VotesView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = -1
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Added once in init. Its id changes at runtime to mark the vote direction for the next
     * performClick().
     */
    private val voteView = VoteView(context)
    private var tipView: PBDTextView? = null

    var onVoteUp: (() -> Unit)? = null
    var onVoteDown: (() -> Unit)? = null

    var enableDownVote: Boolean = true

    private var votePaddingTop = 0
    private var votePaddingBottom = 0
    /**
     * These stay null when the view is built without attrs, and bindVote passes them to setVote as
     * they are.
     */
    private var voteInActiveColor: Int? = null
    private var voteTextSize: Int? = null
    private var votePercentTextSize: Int? = null

    init {
        val horizontalPadding = DensityUtils.dp(4, context)
        // The start padding is at least 4dp, or this frame's own start padding if that is larger.
        // The end padding is always 4dp.
        voteView.setPadding(max(horizontalPadding, paddingStart), voteView.paddingTop,
                            horizontalPadding, voteView.paddingBottom)
        voteView.id = R.id.ivVote

        val params =
            LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
                this.gravity = Gravity.CENTER
            }
        addView(voteView, params)

        attrs?.let {
            val ta = context.obtainStyledAttributes(it, R.styleable.VotesView)
            ta.getBoolean(R.styleable.VotesView_showLikeTextIfEmpty, false)

            votePaddingTop =
                ta.getDimensionPixelSize(R.styleable.VotesView_votePaddingTop, votePaddingTop)
            votePaddingBottom =
                ta.getDimensionPixelSize(R.styleable.VotesView_votePaddingBottom, votePaddingBottom)

            voteView.setIconSize(
                ta.getDimensionPixelSize(R.styleable.VotesView_voteIconSize, DensityUtils.dp(20, context))
            )
            voteInActiveColor = ta.getColor(
                R.styleable.VotesView_voteInActiveColor,
                ColorUtils.colorOf(context, BaseR.color.gray_03)
            )
            voteTextSize = ta.getDimensionPixelSize(
                R.styleable.VotesView_voteTextSize,
                DensityUtils.sp(14, context).toInt()
            )
            votePercentTextSize =
                ta.getDimensionPixelSize(
                    R.styleable.VotesView_votePercentTextSize,
                    DensityUtils.sp(10, context).toInt()
                )

            ta.recycle()
        }

        // This runs after the attribute block, so the top and bottom padding are 0 when attrs is
        // null.
        voteView.setPadding(voteView.paddingLeft, votePaddingTop, voteView.paddingRight, votePaddingBottom)
        // A tap anywhere on the frame counts as a vote.
        setOnClickListener {
            onVoteClick(it)
        }
        voteView.setOnLongClickListener {
            onVoteLongClick(context, it)
        }
    }

    /**
     * The direction comes from voteView.clickForVoteUp. The id is set before performClick() so the
     * listener from setupOnClickListener sees the matching id.
     */
    private fun onVoteClick(_v: View) {
        if (voteView.clickForVoteUp) {
            voteView.id = R.id.ivVote
            onVoteUp?.invoke()
        } else {
            voteView.id = R.id.ivDownVote
            onVoteDown?.invoke()
        }
        voteView.performClick()
    }

    /**
     * The event is consumed even when down votes are disabled. In that case no hint or menu
     * appears.
     */
    private fun onVoteLongClick(context: Context, it: View): Boolean {
        if (enableDownVote.not()) return true

        showVoteTip()

        val popup = MenuPopup(context)
        popup
            .showMenuArray(
                arrayOf(
                    MenuPopup.MenuItem(
                        id = R.id.ivVote,
                        text = context.getString(WordingR.string.vote_helpful_menu_text),
                        icon = BaseR.drawable.ic_vote_up_24,
                        iconTintColor = ColorUtils.colorOf(context, BaseR.color.gray_01)
                    ), MenuPopup.MenuItem(
                        id = R.id.ivDownVote,
                        text = context.getString(WordingR.string.vote_not_helpful_menu_text),
                        icon = BaseR.drawable.ic_vote_down_24,
                        iconTintColor = ColorUtils.colorOf(context, BaseR.color.sematic_error),
                        dividerHeight = DensityUtils.dp(8, context),
                        color = ColorUtils.colorOf(context, BaseR.color.gray_03)
                    )
                ), listener = ::onPopupItemClick, gravity = Gravity.END
            ).showAnchored(
                this,
                offsetX = DensityUtils.dp(12, context),
                offsetY = -(this.measuredHeight + DensityUtils.dp(112, context))
            ) {
                // The trailing callback undoes showVoteTip, putting the vote view back and hiding
                // the hint.
                voteView.isVisible = true
                tipView?.isVisible = false
            }
        return true
    }

    /**
     * The last three styled values are added here, so callers give only the vote data.
     */
    fun bindVote(
        count: Int,
        percent: Int,
        voteType: VoteType,
        activated: Boolean = true,
        animateVote: Boolean = false
    ) {
        voteView.setVote(
            count,
            percent,
            voteType,
            activated,
            voteInActiveColor,
            voteTextSize,
            votePercentTextSize,
            animateVote
        )
    }

    // Lazily creates the "tap to vote" hint and shows it in place of the vote view.
    fun showVoteTip() {
        // The hint is built only once and then reused, so repeated long presses just toggle
        // visibility.
        if (tipView == null) {
            PBDTextView(context).also {
                it.textSize = 10f
                val hp = DensityUtils.dp(13, context)
                // A fractional dp value is truncated to whole pixels when it is applied as
                // padding.
                val vp = DensityUtils.dpFraction(10.5, context)
                it.minimumHeight = DensityUtils.dp(34, context)
                it.gravity = Gravity.CENTER
                ColorUtils.setTypefaceStyle(it)

                it.setText(WordingR.string.common_tab_to_vote)
                it.setPadding(hp, vp.toInt(), hp, vp.toInt())
                it.setBackgroundColor(ColorUtils.colorOf(context, BaseR.color.bg_03))
                it.setTextColor(ColorUtils.colorOf(context, BaseR.color.gray_04))

                val params =
                    LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
                        // The margins copy the vote view's vertical padding so the hint takes up
                        // about the same height.
                        this.topMargin = votePaddingTop
                        this.bottomMargin = votePaddingBottom
                    }
                addView(it, params)
                tipView = it
            }
        }

        tipView?.isVisible = true
        voteView.isVisible = false
    }

    /**
     * Each menu item's id is copied onto the vote view, then the matching callback runs and
     * performClick() fires, the same as a direct tap.
     */
    private fun onPopupItemClick(it: View) {
        when (it.id) {
            R.id.ivVote -> {
                voteView.id = R.id.ivVote
                onVoteUp?.invoke()
                voteView.performClick()
            }
            R.id.ivDownVote -> {
                voteView.id = R.id.ivDownVote
                onVoteDown?.invoke()
                voteView.performClick()
            }
        }
    }

    /**
     * This replaces any earlier click listener on the vote view, and that listener is what
     * performClick() triggers.
     */
    fun setupOnClickListener(clickListener: OnClickListener) {
        val listener = OnClickListener {
            (findViewTreeLifecycleOwner())?.lifecycle?.let { lc ->
                ColorUtils.doubleClickProtectFor(it, lc)
            }
            clickListener.onClick(it)
        }
        voteView.setOnClickListener(listener)
    }
}
