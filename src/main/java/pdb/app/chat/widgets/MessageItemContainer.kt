/*
 * Lays out one chat message row: a vertical content bubble, a 40-dp sender avatar level with the
 * bubble's bottom, and several parts built only when first needed. Those parts are a reply preview
 * inside the bubble, a row of reaction groups below it, a small reader avatar, a sync spinner or
 * error icon, and a username label above it. The isLTR setter re-runs applyDirection for the
 * bubble and reaction row, then re-tints the reply preview. Parts built lazily are kept and later
 * only shown or hidden, so one container can be rebound with any mix of present and absent parts.
 */
package pdb.app.chat.widgets

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import io.getstream.chat.android.client.models.Attachment
import io.getstream.chat.android.client.models.Message
import io.getstream.chat.android.client.models.User
import pdb.app.base.R.color
import pdb.app.base.R.drawable
import pdb.app.base.ui.AvatarImageView
import pdb.app.base.ui.PDBImageView
import pdb.app.base.wigets.FlowLayoutX
import pdb.app.base.wigets.LoadingView
import pdb.app.base.wigets.PBDTextView
import pdb.app.chat.R
import com.bumptech.glide.Glide
import unnamed.ReactionGroup
import com.bumptech.glide.RequestBuilder
import io.getstream.chat.android.client.utils.SyncStatus
import unnamed.ColorUtils
import unnamed.bindItems
import unnamed.getColorCompat
import unnamed.getScreenWidth
import unnamed.toPx

class MessageItemContainer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = -1) : RelativeLayout(context, attrs, defStyleAttr) {
    private var loadingView: LoadingView? = null
    private var errorView: View? = null
    /**
     * Public so callers can load the sender image; it stays in its 40-dp slot on the start side in
     * both directions, because applyDirection never moves it.
     */
    val chatAvatarView: ChatAvatarView = ChatAvatarView(context)
    var isLTR: Boolean = true
        set(ltr) {
            // The guard skips relayout when the value is unchanged, and the default true matches
            // the layout init applies. The reply tint receives the negated value, so LTR rows get
            // gray_02 and the others solid_white_98.
            if (field != ltr) {
                field = ltr
                applyDirection(ltr)
                tintReplyContent(!field)
            }
        }
    private var reactionsView: FlowLayoutX? = null
    private var replyContentView: ChatReplyContentView? = null
    /**
     * Holds the reply preview at index 0 and the message content after it; its fixed id is the
     * anchor every other child positions against with BELOW or ALIGN_* rules.
     */
    val contentLayout = ContentLayout(context).apply {
        id = R.id.chatMsgContentLayout
        orientation = LinearLayout.VERTICAL
    }
    private var avatarView: AvatarImageView? = null

    init {
        // The reader avatar, status icons and reaction row use negative margins to overlap the
        // bubble edge, so clipping is turned off to keep them drawn.
        setClipToOutline(false)
        clipChildren = false
        val params = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        applyBubbleLayout(params, true)
        params.bottomMargin = 8.toPx(context)
        addView(contentLayout, LayoutParams(params))
        chatAvatarView.id = R.id.chatMsgAvatarView
        chatAvatarView.adjustViewBounds = true
        chatAvatarView.scaleType = ImageView.ScaleType.CENTER_CROP
        chatAvatarView.foreground = ContextCompat.getDrawable(context, drawable.border_cirder)
        ColorUtils.applyStyle(chatAvatarView)
        val avatarParams = LayoutParams(40.toPx(), 40.toPx())
        // Aligning to the bubble's bottom keeps the avatar level with the bubble's last line
        // however tall the bubble grows.
        avatarParams.addRule(ALIGN_BOTTOM, R.id.chatMsgContentLayout)
        avatarParams.marginStart = 12.toPx()
        addView(chatAvatarView, avatarParams)
    }

    // Horizontal space kept free on the side opposite the message bubble.
    private val manLenSpace get() = (context.resources.displayMetrics.widthPixels * 0.352f).toInt()
    private val maxLen get() = (context.resources.displayMetrics.widthPixels * 0.648f).toInt()

    private var usernameView: PBDTextView? = null

    fun setContentBackground(background: Drawable?) {
        contentLayout.background = background
    }

    /**
     * Repositions the existing bubble and reaction row. A reaction row created later gets the same
     * rules from setReactions, which repeats this branch. The opposite side rule is removed
     * because keeping both ALIGN_PARENT_START and ALIGN_PARENT_END would stretch the view across
     * the row.
     */
    fun applyDirection(ltr: Boolean) {
        contentLayout.run {
            val oldParams = layoutParams as RelativeLayout.LayoutParams
            applyBubbleLayout(oldParams, ltr)
            // Reassigning layoutParams is what requests a new layout; changing the object alone
            // would not.
            layoutParams = oldParams
        }
        reactionsView?.run {
            val oldParams = layoutParams as RelativeLayout.LayoutParams
            if(ltr) {
                oldParams.addRule(BELOW, R.id.chatMsgContentLayout)
                oldParams.addRule(ALIGN_PARENT_START)
                oldParams.removeRule(ALIGN_PARENT_END)
                oldParams.marginEnd = manLenSpace
                oldParams.marginStart = 56.toPx(context)
            } else {
                oldParams.addRule(BELOW, R.id.chatMsgContentLayout)
                oldParams.addRule(ALIGN_PARENT_END)
                oldParams.removeRule(ALIGN_PARENT_START)
                oldParams.marginEnd = 12.toPx(context)
                oldParams.marginStart = manLenSpace
            }
            layoutParams = oldParams
        }
    }

    /**
     * A start-side bubble gets a 56-dp start inset, which clears the avatar ending at 52 dp. An
     * end-side bubble gets a 12-dp end inset. The far side gets manLenSpace, less 44 dp on the
     * start side, floored at 12 dp. On a 1080-px screen manLenSpace is 380 px, so if 44 dp is 121
     * px the end margin is 259 px.
     */
    fun applyBubbleLayout(
        params: LayoutParams,
        ltr: Boolean
    ) {
        if (ltr) {
            params.addRule(ALIGN_PARENT_START)
            params.removeRule(ALIGN_PARENT_END)
        } else {
            params.removeRule(ALIGN_PARENT_START)
            params.addRule(ALIGN_PARENT_END)
        }

        val leftSpace = 56.toPx(context)
        val rightSpace = manLenSpace
        if (ltr) {
            params.marginStart = leftSpace
            params.marginEnd = (rightSpace - 44.toPx()).coerceAtLeast(12.toPx())
        } else {
            params.marginStart = rightSpace
            params.marginEnd = 12.toPx()
        }
    }

    /**
     * Callers pass !isLTR, so true gives solid_white_98 and false gives gray_02. It does nothing
     * until a reply view exists, which is why both reply builders call it right after creating
     * one.
     */
    fun tintReplyContent(ltr: Boolean) {
        if(ltr) {
            replyContentView?.applyColors(
                context.getColorCompat(color.solid_white_98),
                context.getColorCompat(color.solid_white_98)
            )
        } else {
            replyContentView?.applyColors(
                context.getColorCompat(color.gray_02),
                context.getColorCompat(color.gray_02)
            )
        }
    }

    /**
     * Null hides the row. An empty list neither creates the row nor leaves an existing one
     * visible. The row is built once, in the direction current at that time, and kept for
     * rebinding.
     */
    fun setReactions(reactions: List<ReactionGroup>?) {
        val empty = reactions.isNullOrEmpty()
        if (!empty && reactionsView == null) {
            reactionsView = FlowLayoutX(context).apply {
                itemSpacing = 2.toPx(context)
                lineSpacing = 2.toPx(context)
                val lp = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
                if(isLTR) {
                    lp.addRule(BELOW, R.id.chatMsgContentLayout)
                    lp.addRule(ALIGN_PARENT_START)
                    lp.removeRule(ALIGN_PARENT_END)
                    lp.marginEnd = manLenSpace
                    lp.marginStart = 56.toPx(context)
                } else {
                    lp.addRule(BELOW, R.id.chatMsgContentLayout)
                    lp.addRule(ALIGN_PARENT_END)
                    lp.removeRule(ALIGN_PARENT_START)
                    lp.marginEnd = 12.toPx(context)
                    lp.marginStart = manLenSpace
                }
                lp.bottomMargin = 8.toPx(context)
                this@MessageItemContainer.addView(this, lp)
            }
        }
        if (reactions == null) {
            reactionsView?.visibility = View.GONE
        } else {
            reactionsView?.run {
                visibility = View.VISIBLE
                // The factory creates and attaches one ReactionItemView per group, tinted with
                // sematic_search. Passing a null request makes each item fall back to its own
                // Glide builder.
                bindItems(reactions, {
                    ReactionItemView(context).also {
                        it.setBackgroundResource(color.sematic_search)
                        addView(it)
                    }
                }, { view, item ->
                    (view as ReactionItemView).bindReaction(item, null)
                })

                isVisible = reactions.isNotEmpty()

                // BELOW places the row after the bubble's 8-dp bottom margin, so -2 dp starts it 6
                // dp under the bubble and -6 dp starts it 2 dp under. The reader avatar ends 4 dp
                // under the bubble (8 - 16 + 12), so the lower start leaves it uncovered.
                val topMargin = if(avatarView?.isVisible == true) {
                    (-2).toPx(context)
                } else {
                    (-6).toPx(context)
                }
                // Reassigns only when the margin changes, avoiding a layout request on every
                // rebind; a missing MarginLayoutParams counts as 0.
                if (topMargin != ((layoutParams as? MarginLayoutParams)?.topMargin ?: 0)) {
                    layoutParams = (layoutParams as RelativeLayout.LayoutParams).also {
                        it.topMargin = topMargin
                    }
                }
            }
        }
    }

    /**
     * A null user hides the small reader avatar. Otherwise the avatar is created on first use and
     * loaded from user.image, using the given request or a default with a circular placeholder. It
     * sits at the row end, pulled 16 dp up across the bubble's 8-dp bottom margin so it overlaps
     * the bubble's lower edge.
     */
    fun setUserAvatar(user: User?, glideRequest: RequestBuilder<Drawable>?) {
        if (user != null && avatarView == null) {
            avatarView = AvatarImageView(context).also {
                val size = 12.toPx(it.context)
                ColorUtils.applyStyle(it)
                val params = LayoutParams(size, size)
                params.addRule(ALIGN_PARENT_END)
                params.addRule(BELOW, R.id.chatMsgContentLayout)
                params.setMarginEnd(6.toPx(it.context))
                params.topMargin = (-16).toPx(it.context)
                addView(it, params)
            }
        }
        when(user) {
            null -> {
                avatarView?.visibility = View.GONE
            }
            else -> {
                // avatarView is non-null here because the block above creates it whenever user is
                // non-null.
                avatarView?.visibility = View.VISIBLE
                (glideRequest ?: Glide.with(this)
                    .asDrawable()
                    .placeholder(drawable.bg_placeholder_circle)
                    ).load(user.image).into(avatarView!!)
            }
        }
    }

    /**
     * Returns whether the reply preview ended up visible. A null attachment returns false at once
     * without creating or changing the preview, so a preview shown by an earlier bind keeps its
     * state.
     */
    fun showAttachmentReply(attachment: Attachment?, glideRequest: RequestBuilder<Drawable>?): Boolean {
        if (attachment != null && replyContentView == null) {
            replyContentView = (ChatReplyContentView(context))
            // Only the vertical padding is set, to 8 dp; the view's own horizontal padding is
            // kept.
            replyContentView!!.setPadding(
                replyContentView!!.paddingLeft,
                8.toPx(replyContentView!!.context),
                replyContentView!!.paddingRight,
                8.toPx(replyContentView!!.context)
            )
            // Index 0 keeps the preview above any content added later with setContent.
            contentLayout.addView(replyContentView, 0, LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT))
            tintReplyContent(!isLTR)
        }

        replyContentView?.run {
            if(attachment == null) return false
            // showAttachment decides visibility, so an attachment it can't show leaves the preview
            // hidden and the method returns false.
            val attachmentVisible = showAttachment(attachment, glideRequest)
            isVisible = attachmentVisible
        }

        return replyContentView?.isVisible == true
    }

    /**
     * Reports whether a reply preview from either bind method is shown; false when none was ever
     * created.
     */
    fun getHasReferContent(): Boolean {
        return replyContentView?.isVisible == true
    }

    /**
     * Builds the preview the same way as showAttachmentReply. Unlike that method, a null message
     * hides the preview before returning false. A non-null message makes it visible before
     * showMessage fills it, and the result reads visibility after that call.
     */
    fun bindMessage(message: Message?, glideRequest: RequestBuilder<Drawable>? = null, parseImages: Boolean = false): Boolean {
        if (message != null && replyContentView == null) {
            replyContentView = (ChatReplyContentView(context))
            replyContentView!!.setPadding(
                replyContentView!!.paddingLeft,
                8.toPx(replyContentView!!.context),
                replyContentView!!.paddingRight,
                8.toPx(replyContentView!!.context)
            )
            contentLayout.addView(replyContentView, 0, LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT))
            tintReplyContent(!isLTR)
        }

        replyContentView?.run {
            isVisible = message != null
        }

        replyContentView?.run {
            if(message == null) return false
            showMessage(message, glideRequest, parseImages)
        }

        return replyContentView?.isVisible == true
    }

    /**
     * The spinner and the error icon share one spot at the row end, 4 dp below the bubble's
     * bottom. Each is created on first use, and each status shows at most one of them; every other
     * status hides both.
     */
    fun setSyncStatus(syncStatus: SyncStatus) {
        when (syncStatus) {
            SyncStatus.IN_PROGRESS,
            SyncStatus.AWAITING_ATTACHMENTS -> {
                errorView?.visibility = View.GONE
                if (loadingView == null) {
                    loadingView = LoadingView(context).also {
                        it.setSize(12.toPx(it.context))
                        val params = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
                        params.addRule(ALIGN_PARENT_END)
                        params.addRule(ALIGN_BOTTOM, R.id.chatMsgContentLayout)
                        params.bottomMargin = (-4).toPx(it.context)
                        params.marginEnd = (8).toPx(it.context)
                        addView(it, params)
                    }
                }
                loadingView!!.visibility = View.VISIBLE
            }

            SyncStatus.FAILED_PERMANENTLY -> {
                loadingView?.visibility = View.GONE
                if (errorView == null) {
                    errorView = (PDBImageView(context).also {
                        it.setImageResource(drawable.ic_chat_error)
                        val params = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
                        params.addRule(ALIGN_PARENT_END)
                        params.addRule(ALIGN_BOTTOM, R.id.chatMsgContentLayout)
                        params.bottomMargin = (-4).toPx(it.context)
                        params.marginEnd = (8).toPx(it.context)
                        addView(it, params)
                    })
                }
                errorView!!.visibility = View.VISIBLE
            }

            else -> {
                loadingView?.visibility = View.GONE
                errorView?.visibility = View.GONE
            }
        }
    }

    /**
     * Appends after anything already in the bubble, so the reply preview stays first; nothing here
     * removes earlier content.
     */
    fun setContent(view: View) {
        contentLayout.addView(view)
    }

    /**
     * Null or empty hides the label. The first non-empty name creates the label aligned with the
     * bubble's start and adds a BELOW rule that puts the bubble under it; nothing here removes
     * that rule.
     */
    fun setUsername(nicks: CharSequence?) {
        if (nicks.isNullOrEmpty()) {
            usernameView?.visibility = View.GONE
        } else {
            if(usernameView == null) {
                usernameView = PBDTextView(context).let {
                    it.id = pdb.app.repo.R.id.tvUsername
                    val paddingEnd = 12.toPx()
                    val paddingBottom = 2.toPx()
                    it.setPadding(it.paddingLeft, it.paddingTop, paddingEnd, paddingBottom)
                    // Caps the label at 70% of the screen width, so a long name can't widen the
                    // row past that.
                    it.maxWidth = (getScreenWidth() * 0.7).toInt()
                    it.textSize = 12f
                    it.setTextColor(it.context.getColorCompat(color.gray_04))
                    val params = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
                    params.addRule(ALIGN_START, R.id.chatMsgContentLayout)
                    addView(it, params)
                    contentLayout.updateLayoutParams<LayoutParams> {
                        addRule(BELOW, pdb.app.repo.R.id.tvUsername)
                    }
                    it
                }
            }
            usernameView?.text = nicks
        }
    }

    /**
     * A LinearLayout subtype that adds nothing over its parent; it gives the bubble its own type.
     */
    class ContentLayout @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = -1
    ) : LinearLayout(context, attrs, defStyleAttr)
}
