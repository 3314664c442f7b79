/*
 * Shows a list of comments mixed with native ad rows, and updates items in place when edit, vote,
 * save and delete events arrive. getItemViewType reads each comment's own viewType(), and
 * onCreateViewHolder turns 0, 1 and 2 into the normal, reply and no-profile holders and a reserved
 * value into a native ad holder. Each holder's bind then copies IComment fields into its views.
 * All comment holders extend BaseCommentHolder, which handles compact spacing, click routing and
 * the long-press copy or translate menu. The holders read the adapter's flags, pools, rich text
 * helper, opUserId and referenceId on every bind, so a change to opUserId or referenceId shows
 * only on rows bound afterwards.
 */
package pdb.app.profilebase.comment

import android.text.SpannedString
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.util.Pools
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.viewbinding.ViewBinding
import pdb.app.ads.NativeBannerADHolder
import pdb.app.base.router.Router
import pdb.app.base.ui.BaseActivity
import pdb.app.base.ui.BaseAdapter
import pdb.app.base.ui.BaseViewHolder
import pdb.app.base.wigets.PBDTextView
import pdb.app.billing.BillingSubscriberFragment
import pdb.app.billing.NoADWing
import pdb.app.profilebase.R
import pdb.app.profilebase.databinding.ItemCommentBinding
import pdb.app.profilebase.databinding.ItemCommentReplyBinding
import pdb.app.profilebase.databinding.ItemCommentWithoutProfileBinding
import pdb.app.profilebase.post.PostFeedAdView
import pdb.app.profilebase.widgets.ImageCell
import pdb.app.repo.ai.AIFriendBean
import pdb.app.repo.community.CommunityPost
import pdb.app.repo.post.PostReply
import unnamed.findActivity
import unnamed.AdItem
import unnamed.AdPlaceHolder
import unnamed.AdType
import unnamed.AdapterItem
import unnamed.AudioViewBinder
import unnamed.ClipboardUtils
import unnamed.ColorUtils2
import unnamed.CommentEditData
import unnamed.DeleteCommentEvent as CommentRemovedEvent
import unnamed.CommentViewHolder
import unnamed.DensityUtils
import unnamed.EditAnalysisBusEvent
import unnamed.IComment
import unnamed.SourceType as ImageSourceType
import unnamed.VoteEvent as LikeVoteOP
import unnamed.PronounBinder
import unnamed.RichTextHelper
import unnamed.SavedStateEvent
import unnamed.LongPressMenu as TextPopupMenu
import unnamed.TimeFormatter
import unnamed.UpdatePostBusEvent
import unnamed.ViewUtils
import unnamed.appendUserSpans
import unnamed.PostUtils

/**
 * The constructor flags are fixed for the adapter's life. commentCountVisible shows comment counts
 * in normal and reply rows, compact tightens row spacing, showMore shows each row's more button,
 * and richText sends content through richTextHelper.
 */
class CommentsAdapter(
    val commentCountVisible: Boolean = false,
    val compact: Boolean = false,
    val showMore: Boolean = true,
    val richText: Boolean = false,
) : BaseAdapter<AdapterItem>() {

    /**
     * Fallback original-poster id for reply rows. It is used when a comment has no opUid of its
     * own, both for the username spans and for the summary replies.
     */
    var opUserId: String? = null
    /**
     * When a comment's referId equals this value, its reply target is dropped from the username
     * spans, so a reply to this reference shows no reply-to name.
     */
    var referenceId: String? = null

    /**
     * Shared by every ReplyViewHolder's summaryReplyView for its reply TextViews, and holds at
     * most 10 spare views.
     */
    private val textPool = Pools.SimplePool<TextView>(10)
    /**
     * Shared by the image layouts of reply and no-profile rows. It holds at most 4 spare
     * ImageCells, so rows that scroll back in reuse cells instead of building new ones.
     */
    val imageCellPool = Pools.SimplePool<ImageCell>(4)
    /**
     * One helper for all rows, passed with the comment id whenever richText is on.
     */
    val richTextHelper = RichTextHelper()

    /**
     * Applies an edited analysis to the first visible comment whose id matches event.analysisId,
     * then redraws only that row. Rows outside visibleRange and nested summary comments are not
     * searched.
     */
    fun updateComment(event: EditAnalysisBusEvent) {
        visibleRange.forEach {
            val item = getItem(it) as? IComment ?: return@forEach
            if (item.id() == event.analysisId) {
                item.editContent(event.commentEditData)
                notifyItemChanged(it)
                return
            }
        }
    }

    /**
     * Finds the row for a vote change in up to two steps. It first trusts likeVoteOP.position if
     * the comment there has the same id. Otherwise it scans every row, not only the visible ones,
     * but only when postId is set. Example: position 3 holds id a while the event names position 3
     * and id b; with a postId the scan finds b wherever it is, and without one nothing updates.
     */
    fun updateLikeVote(likeVoteOP: LikeVoteOP) {
        val bindingAdapterPosition: Int? = if (likeVoteOP.position >= 0 &&
            (getItemOrNull(likeVoteOP.position) as? IComment)?.id() == likeVoteOP.id
        ) {
            likeVoteOP.position
        } else if (!likeVoteOP.postId.isNullOrEmpty()) {
            (0 until itemCount).firstOrNull {
                (getItem(it) as? IComment)?.id() == likeVoteOP.id
            }
        } else {
            null
        }
        // The vote is stored on the model before the redraw, so the rebind reads the new counts.
        if (bindingAdapterPosition != null) {
            (getItemOrNull(bindingAdapterPosition) as? IComment)?.updateVote(likeVoteOP.vote)
            notifyItemChanged(bindingAdapterPosition, likeVoteOP)
        }
    }

    /**
     * Sets the saved flag on the first visible comment whose id matches event.commentId. An empty
     * adapter returns at once, and when nothing matches every item is left as it was.
     */
    fun updateSavedState(event: SavedStateEvent) {
        if (itemCount <= 0) return
        visibleRange.firstOrNull {
            (getItem(it) as? IComment)?.id() == event.commentId
        }?.let {
            it.let { index -> getItem(index) as? IComment }
                ?.updateSavedByMe(event.saved)
        }
    }

    /**
     * Copies an edited comment's content and function list onto the matching item, and stops at
     * the first match. It checks the visible row itself first, then that row's summary comments.
     * In both cases the whole row at that position is redrawn, because nested replies are drawn
     * inside their parent's row.
     */
    fun replaceEditedComment(editedComment: IComment) {
        visibleRange.forEach {
            //try locate inner comment
            val currentItem = getItemOrNull(it) as? IComment ?: return@forEach
            if (currentItem.id() == editedComment.id()) {
                currentItem.editContent(
                    CommentEditData(
                        editedComment.content(),
                        editedComment.functionList()
                    )
                )
                notifyItemChanged(it)
                return
            }

            // The row itself did not match, so its summary replies are searched; if none has the
            // edited id, the loop moves on to the next row.
            val targetData =
                currentItem.summaryComments()
                    ?.find { cc -> cc.id() == editedComment.id() }
                    ?: return@forEach

            targetData.editContent(
                CommentEditData(
                    editedComment.content(),
                    editedComment.functionList()
                )
            )

            // A nested community post also has its title content rebuilt with the new text,
            // keeping its own board id, post id and images.
            if (targetData is CommunityPost) {
                targetData.updateTitleContent(
                    UpdatePostBusEvent(
                        boardId = targetData.boardId(),
                        postId = targetData.postId(),
                        content = editedComment.content(),
                        postImages = targetData.postImages(),
                    )
                )
            }
            notifyItemChanged(it)
            return
        }
    }

    /**
     * Ad rows use the fixed type Int.MAX_VALUE - 1, which must match the branch in onCreateViewHolder.
     * Every other item must be an IComment, or the cast throws.
     */
    override fun getItemViewType(position: Int): Int {
        return when (getItem(position)) {
            is AdItem -> {
                Int.MAX_VALUE - 1
            }

            else -> {
                (getItem(position) as IComment).viewType()
            }
        }
    }

    /**
     * A removal event with referFeedId targets a parent row. The visible row whose id equals
     * referFeedId is deleted or marked deleted, and the method then returns whether or not a match
     * was found; commentId and position are ignored on this path.
     */
    fun onCommentRemoved(event: CommentRemovedEvent) {
        if (!event.referFeedId.isNullOrEmpty()) {
            //try locate inner comment
            visibleRange.forEach {
                val currentItem = getItem(it) as? IComment ?: return@forEach
                if (currentItem.id() == event.referFeedId) {
                    deleteOrMarkDeleted(it)
                    return
                }
            }
            return
        }

        //try delete event
        if (event.position >= 0 && (getItemOrNull(event.position) as? IComment)?.id() == event.commentId
        ) {
            deleteOrMarkDeleted(event.position)
        } else {
            val position =
                visibleRange.firstOrNull { (getItem(it) as? IComment)?.id() == event.commentId }
                    ?: return

            deleteOrMarkDeleted(position)
        }
    }

    /**
     * Removes a row outright when it has no summary replies. A row that still has replies is only
     * marked deleted, so its replies stay on screen. Returns false and changes nothing when the
     * item at position is not an IComment, such as an ad row.
     */
    fun deleteOrMarkDeleted(position: Int): Boolean {
        val item = getItemOrNull(position) as? IComment ?: return false

        if (item.summaryComments().isNullOrEmpty())
            removeItem(position)
        else {
            item.markDeleted()
            notifyItemChanged(position)
        }
        return true
    }

    /**
     * View types 0, 1 and 2 come from IComment.viewType() and select the normal, reply and
     * no-profile layouts. Any other value except the ad type throws, so a comment that reports
     * another view type fails here.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<AdapterItem> {
        return when (viewType) {
            0 -> {
                val binding =
                    ItemCommentBinding.inflate(layoutInflater, parent, /* attachToRoot= */ false)
                NormalViewHolder(binding, this)
            }

            1 -> {
                val binding =
                    ItemCommentReplyBinding.inflate(layoutInflater, parent, /* attachToRoot= */ false)
                ReplyViewHolder(binding, this)
            }

            2 -> {
                val binding =
                    ItemCommentWithoutProfileBinding.inflate(
                        layoutInflater,
                        parent,
                        /* attachToRoot= */ false
                    )
                NoProfileViewHolder(binding, this)
            }

            // The ad row wraps its content height and gets an 8 dp value converted to pixels. The
            // resulting holder is cast to the adapter's holder type without a check.
            Int.MAX_VALUE - 1 -> {
                NativeBannerADHolder(
                    FrameLayout(availableContext),
                    this,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    DensityUtils.dpToPx(8, availableContext)
                ).apply {
                    setAdView(
                        PostFeedAdView(context).apply {
                            // Tapping the ad's cat icon opens the subscription sheet with
                            // NoADWing, but only when the context's activity is a BaseActivity.
                            binding.ivCatIcon.setOnClickListener {
                                (context.findActivity() as? BaseActivity)?.let {
                                    BillingSubscriberFragment.show(it.supportFragmentManager, NoADWing())
                                }
                            }
                            // Requests an AdMob native medium ad for this slot.
                            adPlaceHolder = AdPlaceHolder(AdType.ADMOB_NATIVE_MEDIUM)
                        })
                } as BaseViewHolder<AdapterItem>
            }

            else -> throw RuntimeException("unsupported view type${viewType} for comment")
        }
    }

    /**
     * Shared base for the three comment holders. It adjusts spacing once at creation and routes
     * taps and long presses by view id, reading the item from the adapter at the given position
     * each time.
     */
    abstract class BaseCommentHolder(
        private val binding: ViewBinding,
        private val adapter: CommentsAdapter
    ) : BaseViewHolder<AdapterItem>(binding.root, adapter) {

        init {
            // In compact mode the root's bottom margin becomes 0 and 8 dp is added to its existing
            // bottom padding, turning outer spacing into inner space. This requires the root's
            // layout params to be MarginLayoutParams, or the cast throws.
            if (adapter.compact) {
                with(binding.root) {
                    layoutParams = (layoutParams as ViewGroup.MarginLayoutParams).apply {
                        bottomMargin = 0
                    }
                    setPadding(
                        paddingLeft, paddingTop, paddingRight,
                        binding.root.paddingBottom + DensityUtils.dpToPx(8, this@BaseCommentHolder.context)
                    )
                }
            }
        }

        override fun onItemClick(view: View, position: Int) {
            // A hard cast: only comment rows reach this code, because ad rows use a different
            // holder.
            val commentItem = adapter.getItem(position) as IComment
            when (view.id) {
                R.id.bgProfile -> {
                    // Each route returns early when an id it needs is null, so tapping the profile
                    // area of a comment without a profileId does nothing.
                    Router.toProfile(commentItem.profileId() ?: return)
                }

                R.id.ivUserCover, R.id.tvUsername -> {
                    val author = commentItem.author()
                    // AI authors open the AI friend page by their own id; all other authors open
                    // the user page by authorUserId.
                    if (author is AIFriendBean) {
                        Router.toAIFriend(author.id)
                        return
                    }
                    Router.toUser(commentItem.authorUserId())
                }

                R.id.tvCommentCount,
                R.id.ivComment -> {
                    // Opening the analysis needs both sourceId and profileId; if either is null,
                    // the tap is ignored.
                    Router.toAnalysis(
                        commentItem.sourceId() ?: return,
                        commentItem.profileId() ?: return,
                        commentItem.id()
                    )
                }
            }
        }

        override fun onItemLongClick(view: View, position: Int): Boolean {
            // A long press on the content or the cell shows a popup. Choosing the translate item
            // translates the comment text, and any other choice copies it to the clipboard.
            if (view.id == R.id.tvCommentContent || view.id == R.id.layoutCommentCell) {
                TextPopupMenu.show(view, position) { menuItem, _ ->
                    val commentItem = adapter.getItem(position) as? IComment ?: return@show
                    if (menuItem == pdb.app.base.R.id.translate_via_google) {
                        TextPopupMenu.translate(context, commentItem.content())
                    } else {
                        ClipboardUtils.copy(context, commentItem.content())
                    }
                }
            }
            // The menu is shown in addition to the base long-click handling, not instead of it,
            // and the base result is returned.
            return super.onItemLongClick(view, position)
        }
    }

    /**
     * Row for comments drawn without a profile header. It lays out the avatar, name, vote and
     * comment counts, timestamp, images and text directly from IComment.
     */
    class NoProfileViewHolder(
        private val binding: ItemCommentWithoutProfileBinding,
        private val adapter: CommentsAdapter
    ) : BaseCommentHolder(binding, adapter) {

        /**
         * Taps and long presses are wired once per holder. Since bind only changes content, these
         * listeners serve every item this holder shows.
         */
        init {
            binding.ivUserCover.setSize(12)
            ViewUtils.roundCorners(binding.tvDeleted, 4)
            bindClickListener(binding.root)
            bindClickListener(binding.ivUserCover)
            bindClickListener(binding.tvUsername)
            bindClickListener(binding.tvVoteCount)
            bindClickListener(binding.ivVote)
            bindClickListener(binding.rootAlias)
            bindClickListener(binding.tvCommentContent)
            bindLongClickListener(binding.tvCommentContent)
            bindLongClickListener(binding.rootAlias)
            binding.tvCommentContent.parentBg = binding.root.background

            bindClickListener(binding.tvCommentCount)
            bindClickListener(binding.ivComment)
            bindClickListener(binding.ivMore)
            binding.ivMore.isVisible = adapter.showMore
        }

        override fun bind(data: AdapterItem, position: Int) {
            val comment = (data as IComment)
            // When the comment gives an alignment margin in dp, the guideline that the content
            // aligns to is moved by that amount in pixels.
            data.alignMarginDP()?.let {
                binding.contentAlignLine.updateLayoutParams<ConstraintLayout.LayoutParams> {
                    marginStart = DensityUtils.dpToPx(it, context)
                }
            }
            // Image cells come from the adapter-wide pool and are scaled by 0.88.
            with(binding.imagesLayout) {
                imageCellPool = this@NoProfileViewHolder.adapter.imageCellPool
                extraScale = 0.88f
            }
            with(binding.ivUserCover) {
                // The avatar shows a voice mark only when the author exists and has at least one
                // audio message.
                this.hasVoice = comment.author()?.let { author -> !author.audioMessages().isNullOrEmpty() }
                    ?: false
            }
            adapter.placeholderRequest
                .load(comment.authorCoverUrl())
                .into(binding.ivUserCover.cover)

            binding.tvUsername.bindUsername(
                text = comment.authorUsername(),
                badges = comment.author()?.roleBadges()
            )
            // Only community posts carry a post source and images; other comments bind an empty
            // image list.
            val commentData = data as? CommunityPost
            commentData?.let {
                with(binding.imagesLayout) {
                    setSource(
                        ImageSourceType.POST,
                        commentData.postId(),
                        commentData.boardId()
                    )
                }
            }
            // A deleted post also binds an empty list, so imagesLayout.hasImages is false when it
            // is read below.
            with(binding.imagesLayout) {
                bindImages(
                    commentData?.postImages()
                        ?.takeIf { !data.isDeleted() }
                        ?: emptyList()
                )
            }

            PronounBinder.bindAuthor(
                binding.tvUserExtra,
                comment.author(),
                adapter.placeholderRequest,
            )
            binding.ivPin.isVisible = comment.isPin()
            binding.tvUserExtra.setTextEmptyGone(comment.authorExtra(context))

            // With both up and down votes, the text is the up count plus the up share as a
            // truncated percent. For example, 3 up and 1 down gives 3 / 4 * 100 = 75, shown as the
            // formatted 3 followed by (75%), and 2 up and 1 down gives 66.6, shown as 66%. With
            // only up votes the abbreviated count is shown, and with no up votes the count is
            // hidden.
            if (comment.voteUpCount() > 0) {
                if (comment.voteUpCount() > 0 && comment.voteDownCount() > 0) {
                    binding.tvVoteCount.text = ColorUtils2.formatCount(
                        comment.voteUpCount()
                    ) + "(" + (comment.voteUpCount().toFloat() / ((comment.voteUpCount() + comment.voteDownCount())).toFloat() * 100).toInt() + "%)"
                } else {
                    binding.tvVoteCount.text = ColorUtils2.formatNumber(comment.voteUpCount(), abbreviate = true)
                }
                binding.tvVoteCount.visibility = View.VISIBLE
            } else {
                binding.tvVoteCount.visibility = View.GONE
            }
            // The vote icon and the dot before the time copy the count's visibility, so they must
            // be set after it.
            binding.ivVote.visibility =
                if (binding.tvVoteCount.visibility == View.VISIBLE) View.VISIBLE else View.GONE
            binding.timeDot.visibility =
                if (binding.tvVoteCount.visibility == View.VISIBLE) View.VISIBLE else View.GONE

            // The comment count, its icon and its dot show only when the count is above zero.
            binding.tvCommentCount.visibility =
                if (comment.commentCount() > 0) View.VISIBLE else View.GONE
            binding.ivComment.visibility =
                if (binding.tvCommentCount.visibility == View.VISIBLE) View.VISIBLE else View.GONE
            binding.dot.visibility =
                if (binding.tvCommentCount.visibility == View.VISIBLE) View.VISIBLE else View.GONE
            binding.tvCommentCount.text = ColorUtils2.formatNumber(comment.commentCount(), abbreviate = true)

            binding.tvTimestamp.text = TimeFormatter.INSTANCE.formatTimeAgo(context, comment.timestamp(), TimeFormatter.TimeType.NORMAL)
            // Deleted comments show the deleted label in place of text and images. For live
            // comments, image visibility reads hasImages, which is why bindImages runs earlier.
            if (data.isDeleted()) {
                binding.tvDeleted.visibility = View.VISIBLE
                binding.tvCommentContent.visibility = View.GONE
                binding.imagesLayout.visibility = View.GONE
            } else {
                binding.imagesLayout.visibility =
                    if (binding.imagesLayout.hasImages) View.VISIBLE else View.GONE
                binding.tvDeleted.visibility = View.GONE
                binding.tvCommentContent.visibility = View.VISIBLE
                // With richText on, content goes through the shared helper keyed by comment id;
                // otherwise the rich content is set directly as text.
                if (adapter.richText) {
                    binding.tvCommentContent.setContent(
                        comment.id(),
                        adapter.richTextHelper,
                        comment.richContent(),
                        RichTextHelper.defaultStyle()
                    )
                } else {
                    binding.tvCommentContent.setText(comment.richContent())
                }
            }
            val voteLabels = comment.voteLabels()
            // Vote labels show only for live comments that have at least one label.
            if (!voteLabels.isNullOrEmpty() && !data.isDeleted()
            ) {
                binding.votesLabel.setLabels(voteLabels)
                binding.votesLabel.visibility = View.VISIBLE
            } else {
                binding.votesLabel.visibility = View.GONE
            }
            // The edited mark is appended after the timestamp text is assigned, so each bind
            // writes the time afresh and adds the mark at most once.
            if (comment.isEdited() == true) {
                binding.tvTimestamp.append(context.getString(pdb.app.wording.R.string.edited_with_brace))
            }
        }
    }

    /**
     * Row for full comments. All binding is delegated to a CommentViewHolder that is built once
     * around this row's binding.
     */
    class NormalViewHolder
    (private val binding: ItemCommentBinding, private val adapter: CommentsAdapter) : BaseCommentHolder(
        binding,
        adapter
    ) {
        private val binder: CommentViewHolder =
            CommentViewHolder(binding)

        init {
            bindClickListener(binding.root)
            bindClickListener(binding.ivUserCover)
            bindClickListener(binding.tvUsername)
            // The vote view gets the holder's click listener, so its taps go through the same
            // click path as the other bound views.
            binding.votesView.setupOnClickListener(clickListener)
            bindClickListener(binding.tvCommentCount)
            bindClickListener(binding.tvCommentContent)
            bindClickListener(binding.contentLayout)
            bindLongClickListener(binding.tvCommentContent)
            bindLongClickListener(binding.contentLayout)

            bindClickListener(binding.ivComment)
            bindClickListener(binding.ivMore)
            bindClickListener(binding.bgProfile)
            binding.ivMore.isVisible = adapter.showMore
        }

        override fun bind(data: AdapterItem, position: Int) {
            // Passes the adapter's placeholder request and commentCountVisible setting; richText
            // turns on highlighting with the shared helper.
            return binder.bind(
                data as IComment,
                adapter.placeholderRequest,
                adapter.commentCountVisible,
                highlight = adapter.richText,
                highlightOption = adapter.richTextHelper
            )
        }
    }

    /**
     * Row for replies. It adds an optional profile header, a quote, audio, a username built from
     * spans with a reply target, and a summary of nested replies.
     */
    class ReplyViewHolder(
        private val binding: ItemCommentReplyBinding,
        private val adapter: CommentsAdapter
    ) : BaseCommentHolder(binding, adapter) {

        init {
            ViewUtils.roundCorners(binding.ivProfileCover, -1)
            binding.ivUserCover.setSize(12)
            ViewUtils.roundCorners(binding.tvDeleted, 4)
            bindClickListener(binding.root)
            bindClickListener(binding.ivUserCover)
            bindClickListener(binding.tvUsername)
            // The username is built from clickable spans in bind, so its text view needs
            // LinkMovementMethod for taps on those spans to register.
            binding.tvUsername.textView.movementMethod = LinkMovementMethod.getInstance()
            binding.tvUsername.textView.resolveClickSpan = true
            binding.votesView.setupOnClickListener(clickListener)
            bindClickListener(binding.tvCommentContent)
            binding.tvCommentContent.parentBg = binding.root.background
            bindClickListener(binding.tvCommentCount)
            bindClickListener(binding.ivComment)
            bindClickListener(binding.ivMore)
            bindClickListener(binding.bgProfile)
            bindClickListener(binding.summaryReplyView)
            bindClickListener(binding.rootAlias)
            bindLongClickListener(binding.tvCommentContent)
            bindLongClickListener(binding.rootAlias)
            // The summary replies draw their lines from the adapter-wide TextView pool.
            binding.summaryReplyView.viewPools = adapter.textPool
            binding.ivMore.isVisible = adapter.showMore
        }

        override fun bind(data: AdapterItem, position: Int) {
            val comment = data as IComment

            data.alignMarginDP()?.let {
                binding.contentAlignLine.updateLayoutParams<ConstraintLayout.LayoutParams> {
                    marginStart = DensityUtils.dpToPx(it, context)
                }
            }

            // For AI replies, the extra text, the username color and the post flag change below.
            val isAIReplies = data is CommunityPost && data.isAIReplies()

            with(binding.imagesLayout) {
                imageCellPool = this@ReplyViewHolder.adapter.imageCellPool
                extraScale = 0.88f
            }

            (data as? CommunityPost)?.let {
                with(binding.imagesLayout) {
                    setSource(
                        ImageSourceType.POST, it.postId(),
                        it.boardId()
                    )
                }
            }
            // Binds the first audio of a community post, or none. postAudioView.resource is read
            // afterwards to decide visibility, so this call must come first.
            AudioViewBinder.bindAudio(
                (data as? CommunityPost)?.audios()?.firstOrNull(),
                binding.postAudioView
            )
            with(binding.imagesLayout) {
                bindImages(
                    (data as? CommunityPost)?.postImages()
                        ?.takeIf { !data.isDeleted() }
                        ?: emptyList()
                )
            }

            // Deleted replies hide text, audio and images and show the deleted label. Live replies
            // show media only when something was bound.
            if (data.isDeleted()) {
                binding.tvDeleted.visibility = View.VISIBLE
                binding.tvCommentContent.visibility = View.GONE
                binding.postAudioView.visibility = View.GONE
                binding.imagesLayout.visibility = View.GONE
            } else {
                binding.imagesLayout.visibility =
                    if (binding.imagesLayout.hasImages) View.VISIBLE else View.GONE

                binding.postAudioView.visibility =
                    if (binding.postAudioView.resource != null) View.VISIBLE else View.GONE

                binding.tvDeleted.visibility = View.GONE
                binding.tvCommentContent.visibility = View.VISIBLE

                if (adapter.richText) {
                    binding.tvCommentContent.setContent(
                        comment.id(),
                        adapter.richTextHelper,
                        comment.richContent(),
                        RichTextHelper.defaultStyle()
                    )
                } else {
                    binding.tvCommentContent.setText(comment.richContent())
                }
            }

            // The profile header needs a non-empty profileId, a non-null profileName and a live
            // comment. Otherwise all five header views are hidden, including the tappable
            // background.
            if (comment.profileId()
                    .isNullOrEmpty() || comment.profileName() == null || data.isDeleted()
            ) {
                binding.bgProfile.isVisible = false
                binding.tvProfileName.isVisible = false
                binding.tvProfileSubCat.isVisible = false
                binding.ivProfileCover.isVisible = false
                binding.ivProfileCatIcon.isVisible = false
            } else {
                binding.bgProfile.isVisible = true
                binding.tvProfileName.isVisible = true
                binding.tvProfileSubCat.isVisible = true
                binding.ivProfileCover.isVisible = true
                binding.ivProfileCatIcon.isVisible = true
                adapter.placeholderRequest
                    .load(comment.profileCoverUrl())
                    .into(binding.ivProfileCover)

                adapter.placeholderRequest
                    .load(comment.profileCatUrl())
                    .into(binding.ivProfileCatIcon)

                binding.tvProfileName.text = comment.profileName()
                binding.tvProfileSubCat.text = comment.profileSubCatName()
            }

            // The quote line hides itself when the comment has no refer summary.
            ViewUtils.setTextOrGone(binding.tvQuote, comment.referSummary())
            // Pronoun text is cleared for reply rows. The extra line then shows either the fixed
            // AI reply text or the author's extra text.
            binding.tvUserExtra.setPronounText(null, null)
            if (isAIReplies) {
                binding.tvUserExtra.setTextEmptyGone(context.getText(pdb.app.wording.R.string.ai_default_reply_extra))
            } else {
                binding.tvUserExtra.setTextEmptyGone(comment.authorExtra(context))
            }
            binding.ivUserCover.hasVoice = comment.author()?.let { author -> !author.audioMessages().isNullOrEmpty() }
                ?: false

            adapter.placeholderRequest
                .load(comment.authorCoverUrl())
                .into(binding.ivUserCover.cover)

            // Builds the username line as spans. opUid falls back to the adapter's opUserId, and
            // the reply target is dropped when referId equals the adapter's referenceId. Example:
            // with referenceId r, a reply whose referId is r shows only its author, while one
            // whose referId is s also carries its replyUserId.
            val usernameSpans = PBDTextView.SpanBuilder {}
            usernameSpans.appendUserSpans(
                context,
                userId = comment.authorUserId(),
                username = comment.authorUsername(),
                opUid = (comment.opUid() ?: adapter.opUserId),
                replyUserId = if (comment.referId() == adapter.referenceId) {
                    null
                } else {
                    comment.replyUserId()
                },
                replyUsername = comment.replyUsername(),
                usernameColor = getColor(
                    if (isAIReplies) {
                        pdb.app.base.R.color.pbdgreen_05
                    } else comment.author()?.let {
                        if (it.isProUser()) {
                            pdb.app.base.R.color.orange_premium
                        } else {
                            pdb.app.base.R.color.gray_02
                        }
                    } ?: pdb.app.base.R.color.gray_02
                ),
                user = comment.author(),
                postFlag = isAIReplies,
                genderIconUrl = comment.author()?.genderStatus()?.icon?.picURL,
                textView = binding.tvUsername.textView
            )
            binding.tvUsername.setText(SpannedString(usernameSpans))

            // Unlike the no-profile row, the comment count and its icon follow only the adapter
            // flag, not the count.
            binding.tvCommentCount.visibility =
                if (adapter.commentCountVisible) View.VISIBLE else View.GONE
            binding.ivComment.visibility =
                if (adapter.commentCountVisible) View.VISIBLE else View.GONE

            binding.tvTimestamp.text = TimeFormatter.INSTANCE.formatTimeAgo(context, comment.timestamp(), TimeFormatter.TimeType.NORMAL)
            val voteLabels = comment.voteLabels()
            if (voteLabels.isNullOrEmpty()) {
                binding.votesLabel.visibility = View.GONE
            } else {
                binding.votesLabel.setLabels(voteLabels)
                binding.votesLabel.visibility = View.VISIBLE
            }
            // Nested replies are given summaryComments with replyCommentCount as the total. The
            // parent author is the PostReply's author id when data is a PostReply, and
            // authorUserId otherwise.
            binding.summaryReplyView.updateReplies(
                replies = comment.summaryComments(),
                totalCount = comment.replyCommentCount(),
                opUserId = (comment.opUid() ?: adapter.opUserId),
                parentAuthorId = if (data is PostReply) {
                    data.author?.id
                } else {
                    comment.authorUserId()
                }
            )

            // The edited mark is appended after this bind's timestamp text is assigned, so it
            // never stacks across rebinds.
            if (comment.isEdited() == true) {
                binding.tvTimestamp.append(context.getString(pdb.app.wording.R.string.edited_with_brace))
            }
            // The up and down counts, with the vote the user gave.
            with(binding.votesView) {
                bindVote(
                    comment.voteUpCount(),
                    comment.voteDownCount(),
                    PostUtils.voteTypeOf(comment)
                )
            }
        }
    }
}
