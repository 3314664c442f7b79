/*
 * Shows a list of user moments in a RecyclerView, picking one of six holder layouts for each
 * moment from its type string and whether its target object is present. getItemViewType maps each
 * moment to a view-type number, onCreateViewHolder inflates the binding for that number, and each
 * holder's bind and click handlers pass the moment's target to a helper binder. The adapter holds
 * state that every holder reads: the showMoreMenu flag, one expandTracker and the lazily built
 * empty-comment prompts. applyVoteChange and applyCommentCountChange find a post row, change that
 * post object in place and then notify the row so it rebinds.
 */
package pdb.app.user.moments

import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.DiffUtil
import pdb.app.base.router.Router
import pdb.app.base.ui.BaseAsyncAdapter
import pdb.app.base.ui.BaseViewHolder
import pdb.app.profilebase.R
import pdb.app.profilebase.databinding.ItemCommentBinding
import pdb.app.profilebase.databinding.ItemHomeFeedBinding
import pdb.app.profilebase.databinding.ItemProfileBinding
import pdb.app.profilebase.databinding.ItemProfileListsBinding
import pdb.app.profilebase.share.ShareToSheet
import pdb.app.repo.analysis.AnalysisDetailData
import pdb.app.repo.community.CommunityPost
import pdb.app.repo.post.Post
import pdb.app.repo.profile.Profile
import pdb.app.repo.profile.ProfileCard
import pdb.app.repo.profile.Subcategory
import pdb.app.repo.user.Moment
import pdb.app.user.databinding.ItemMomentRemovedBinding
import pdb.app.user.databinding.ItemUnknownMomentBinding
import pdb.app.wording.R as WordingR
import unnamed.ActivityTracker
import unnamed.CommentViewHolder as CommentBinder
import unnamed.ContentItem
import unnamed.RichTextHelper as ExpandTracker
import unnamed.FeedItemHolder
import unnamed.LikeVoteOp
import unnamed.MomentType
import unnamed.FeedBindOptions as PostBindOptions
import unnamed.PostCommentCountBusEvent
import unnamed.ProfileItemBinder
import unnamed.ShareLinkBuilder
import unnamed.SubcategoryCard
import unnamed.ProfileListContentBinder
import unnamed.openAppStore
import unnamed.setRadius
import unnamed.TextViewKt.getNoLimit as defaultCollapsedLines
import unnamed.dp
import unnamed.dpToPx

/**
 * Lists are diffed asynchronously through the DiffUtil callback below; showMoreMenu defaults to
 * true and stays fixed for the adapter's lifetime.
 */
class MomentsAdapter(
    private val showMoreMenu: Boolean = true
) : BaseAsyncAdapter<Moment>(object : DiffUtil.ItemCallback<Moment>() {
    /**
     * Rows are matched by moment id, so a moment that keeps its id but changes content is updated
     * in place rather than removed and re-inserted.
     */
    override fun areItemsTheSame(oldItem: Moment, newItem: Moment): Boolean {
        return oldItem.id == newItem.id
    }

    /**
     * Content equality relies on Moment's equals, so only a difference that equals detects
     * triggers a rebind after a diff.
     */
    override fun areContentsTheSame(oldItem: Moment, newItem: Moment): Boolean {
        return oldItem == newItem
    }
}) {
    // A single instance for the whole adapter, handed to every post holder as readMoreMode and to
    // every comment holder as highlightOption on each bind.
    val expandTracker = ExpandTracker()

    // Lazy, so the eight strings are read from context only on first access; post holders pass a
    // lambda that reads this property rather than the array itself.
    val emptyCommentPrompts: Array<String> by lazy {
        arrayOf(
            context.getString(WordingR.string.feed_empty_comment_prompt_1),
            context.getString(WordingR.string.feed_empty_comment_prompt_2),
            context.getString(WordingR.string.feed_empty_comment_prompt_3),
            context.getString(WordingR.string.feed_empty_comment_prompt_4),
            context.getString(WordingR.string.feed_empty_comment_prompt_5),
            context.getString(WordingR.string.feed_empty_comment_prompt_6),
            context.getString(WordingR.string.feed_empty_comment_prompt_7),
            context.getString(WordingR.string.feed_empty_comment_prompt_8),
        )
    }

    // 0: unknown, 100-103: by target type, 104: removed or missing target
    override fun getItemViewType(position: Int): Int {
        val moment = getItem(position)
        // Checked first, so an unknown moment returns 0 without any target lookup.
        if (moment.isUnknownType) {
            return 0
        }

        val type = moment.momentType

        // Example: a POST moment whose requireTarget<Post>() returns null, or that is marked
        // removed, gets 104 and is shown by RemovedViewHolder instead of a post row with nothing
        // to bind.
        if (type == MomentType.PROFILE.text) {
            val card = moment.requireTarget<ProfileCard>()
            if (moment.isRemoved || card == null) {
                return 104
            }

            return 100
        } else if (type == MomentType.SUBCATEGORY.text) {
            val list = moment.requireTarget<SubcategoryCard>()
            if (moment.isRemoved || list == null) {
                return 104
            }

            return 101
        } else if (type == MomentType.POST.text) {
            val post = moment.requireTarget<Post>()
            if (moment.isRemoved || post == null) {
                return 104
            }

            return 102
        } else if (type == MomentType.ANALYSIS.text) {
            // Analysis moments are checked against ContentItem here but are bound by
            // CommentViewHolder as AnalysisDetailData.
            val comment = moment.requireTarget<ContentItem>()
            if (moment.isRemoved || comment == null) {
                return 104
            }

            return 103
        } else {
            // A type string that matches none of the four known types is treated like
            // isUnknownType and gets the update prompt.
            return 0
        }
    }

    // Every holder reads this to decide whether its more or remove control is visible.
    fun canShowMoreMenu() = showMoreMenu

    // Any view type outside 100 to 104, including 0, falls through to UnknownViewHolder.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<Moment> {
        when (viewType) {
            100 -> {
                return ProfileHolder(
                    ItemProfileBinding.inflate(layoutInflater, parent, false),
                    this
                )
            }

            101 -> {
                return SubcategoryViewHolder(
                    ItemProfileListsBinding.inflate(layoutInflater, parent, false),
                    this
                )
            }

            102 -> {
                return PostViewHolder(
                    ItemHomeFeedBinding.inflate(layoutInflater, parent, false),
                    this
                )
            }

            103 -> {
                return CommentViewHolder(
                    ItemCommentBinding.inflate(layoutInflater, parent, false),
                    this
                )
            }

            104 -> {
                return RemovedViewHolder(
                    ItemMomentRemovedBinding.inflate(layoutInflater, parent, false),
                    this
                )
            }
        }

        return UnknownViewHolder(ItemUnknownMomentBinding.inflate(layoutInflater, parent, false), this)
    }

    // Unknown moments bind nothing. The only action is the update button, which opens the app's
    // store page to update.
    class UnknownViewHolder(binding: ItemUnknownMomentBinding, adapter: MomentsAdapter) :
        BaseHolder(binding.root, adapter) {
        init {
            bindClickListener(binding.tvUpdate)
        }

        /**
         * The id is compared against the user module's R, where the update button is declared.
         */
        override fun onItemClick(view: View, position: Int) {
            if (view.id == pdb.app.user.R.id.tvUpdate) {
                openAppStore(context)
            }
        }

        override fun bind(data: Moment, position: Int) {
        }
    }

    // Both the row and its more icon are registered, and onItemClick tells them apart by view id.
    class ProfileHolder(val binding: ItemProfileBinding, adapter: MomentsAdapter) :
        BaseHolder(binding.root, adapter) {

        init {
            bindClickListener(binding.root)
            bindClickListener(binding.ivProfileMore)
        }

        val profileHelper = ProfileItemBinder(binding)

        override fun bind(data: Moment, position: Int) {
            // Binding happens only when the target is a Profile; for any other target the row
            // keeps whatever it showed before.
            data.requireTarget<Profile>()?.let {
                profileHelper.bind(
                    it,
                    adapter.placeholderRequest,
                    false,
                    false,
                    false,
                    adapter.canShowMoreMenu()
                )
            }
        }

        override fun onItemClick(view: View, position: Int) {
            // Taps on the more icon do nothing here; any other registered tap opens the profile by
            // the card's id.
            if (view.id != R.id.ivProfileMore) {
                adapter.getItem(position).requireTarget<ProfileCard>()?.let {
                    Router.toProfile(it.id())
                }
            }
        }
    }

    class SubcategoryViewHolder(val binding: ItemProfileListsBinding, adapter: MomentsAdapter) :
        BaseHolder(binding.root, adapter) {

        val subcategoryHelper = ProfileListContentBinder(binding)

        init {
            bindClickListener(binding.root)
            bindClickListener(binding.subcategoryMore)
        }

        override fun bind(data: Moment, position: Int) {
            // The description area is requested only when desc() is non-null and non-empty.
            data.requireTarget<Subcategory>()?.let {
                subcategoryHelper.bind(
                    it,
                    adapter.placeholderRequest,
                    !it.desc().isNullOrEmpty(),
                    adapter.canShowMoreMenu()
                )
            }
        }

        override fun onItemClick(view: View, position: Int) {
            // Any tap whose view id is not ivSubcategoryMore opens the subcategory screen for the
            // card's id.
            if (view.id != R.id.ivSubcategoryMore) {
                adapter.getItem(position).requireTarget<SubcategoryCard>()?.let {
                    Router.toSubcategory(it.id())
                }
            }
        }
    }

    // Finds the row of the voted post and updates it. The op's position is used first if that
    // row's post id still matches; otherwise, with a non-empty source tag, the visible range and
    // then up to 100 rows on each side are searched.
    fun applyVoteChange(likeVoteOP: LikeVoteOp) {
        var position: Int? = null

        if (likeVoteOP.position >= 0) {
            // The target is read as Any and safely cast, so a non-post row at that position just
            // yields a null id.
            val id = (getItemOrNull(likeVoteOP.position)?.requireTarget<Any?>() as? Post)?.id()

            if (id == likeVoteOP.postId) {
                position = likeVoteOP.position
            }
        }

        if (position == null) {
            // The fallback search runs only when the op's source tag is non-empty; otherwise a stale
            // position leaves the vote unapplied.
            if (!likeVoteOP.sourceTag.isNullOrEmpty()) {
                val range = visibleRange
                // This loop has no break, so if the post appears more than once in the visible
                // range, the last match wins.
                range.forEach {
                    val id = (getItemOrNull(it)?.requireTarget<Any?>() as? Post)?.id()

                    if (id == likeVoteOP.postId) {
                        position = it
                    }
                }

                // Not visible: search up to 100 items before and after the visible range
                if (position == null && !range.isEmpty()) {
                    // Example: visible range 20..30 in a 200-item list gives minPosition max(0,
                    // -80) = 0, so indexes 0 to 19 are scanned and the first match stops the scan.
                    val minPosition = (range.first - 100).coerceAtLeast(0)

                    for (index in minPosition until range.first) {
                        val id = (getItemOrNull(index)?.requireTarget<Any?>() as? Post)?.id()

                        if (id == likeVoteOP.postId) {
                            position = index
                            break
                        }
                    }

                    // The after-range scan is not gated on position being null, so a match after
                    // the range replaces one found before it. Example: range 20..30 with 200 items
                    // scans 31 until 130.
                    val maxPosition = (range.last + 1).coerceAtMost(itemCount - 1)

                    for (index in maxPosition until (range.last + 100).coerceAtMost(
                        itemCount
                    )) {
                        val id = (getItemOrNull(index)?.requireTarget<Any?>() as? Post)?.id()

                        if (id == likeVoteOP.postId) {
                            position = index
                            break
                        }
                    }
                }
            }
        }

        // The vote is written onto the Post object itself, and the op is passed as the change
        // payload for a partial rebind.
        position?.let {
            getItemOrNull(it)?.requireTarget<Post>()?.updateVote(likeVoteOP.vote)
            notifyItemChanged(it, likeVoteOP)
        }
    }

    // Only visible rows are searched; an off-screen post keeps its old count until its data is
    // replaced.
    fun applyCommentCountChange(event: PostCommentCountBusEvent) {
        if (itemCount <= 0) {
            return
        }

        // The first matching post is updated and the method returns, so a duplicate later in the
        // range is left unchanged; no payload is passed, so the row rebinds fully.
        visibleRange.forEach {
            val moment = getItemOrNull(it) ?: return@forEach
            val post = moment.requireTarget<Any?>() as? Post ?: return@forEach

            if (post.id() == event.postId) {
                post.updateCommentCount(event.increase)
                notifyItemChanged(it)
                return
            }
        }
    }

    class PostViewHolder(val binding: ItemHomeFeedBinding, adapter: MomentsAdapter) :
        BaseHolder(binding.root, adapter) {

        val postActions = FeedItemHolder(binding)

        init {
            // Layout tweaks are applied once per holder at creation, not per bind, because the
            // feed item layout is shared with other screens and sized differently there.
            binding.boardCover.updateLayoutParams<ViewGroup.LayoutParams> {
                val size = 32.dpToPx(context)
                width = size
                height = size
            }
            binding.postImages.imageConsumeWidth = 68.dp
            binding.feedContent.readMoreView = binding.readMore
            // With Int.MAX_VALUE collapsed lines, the text is not cut by line count here;
            // expansion is driven through readMoreView and the expandTracker passed on bind.
            binding.feedContent.setCollapsedLines(Int.MAX_VALUE)
            binding.feedContent.enableExpand = true
            binding.root.setPadding(
                binding.root.paddingLeft,
                binding.root.paddingTop,
                binding.root.paddingRight,
                12.dpToPx(context)
            )

            binding.boardCover.setRadius(-1)
            binding.quoteBoardCover.setRadius(2)
            binding.commentPrompt.setRadius(6)

            bindClickListener(binding.share)
            bindClickListener(binding.feedMore)
            bindClickListener(binding.readMore)
            bindClickListener(binding.quoteBoard)
            bindClickListener(binding.comment)
            bindClickListener(binding.feedContent)
            bindClickListener(binding.feedTitle)
            bindClickListener(binding.commentCount)
            bindLongClickListener(binding.feedContent)
            bindLongClickListener(binding.contentLayout)
            bindLongClickListener(binding.feedTitle)

            // The votes view receives the holder's own click listener, so its taps reach
            // onItemClick like those of the views registered with bindClickListener.
            binding.votesView.setupOnClickListener(getClickListener())

            bindClickListener(binding.root)
            bindClickListener(binding.boardCover)
            bindClickListener(binding.username)
            bindClickListener(binding.commentPrompt)

            // Set once in init, since the flag cannot change after the adapter is constructed.
            binding.feedMore.isVisible = adapter.canShowMoreMenu()
        }

        override fun bind(data: Moment, position: Int) {
            data.requireTarget<Post>()?.let {
                // isPinned and commentsAllowed are always true for moments; focused reflects
                // whether the adapter has marked this position selected.
                postActions.bindFeed(
                    it,
                    adapter.placeholderRequest,
                    PostBindOptions(
                        showMenu = adapter.canShowMoreMenu(),
                        isPinned = true,
                        commentsAllowed = true,
                        focused = adapter.isSelected(position),
                        readMoreMode = adapter.expandTracker,
                    ),
                    emptyFeedCommentPrompt = { adapter.emptyCommentPrompts }
                )
            }
        }

        override fun onItemClick(view: View, position: Int) {
            // Read more expands the text, replaces it with the post's full rich content and marks
            // the position selected, so later binds pass focused = true for this row.
            if (view.id == R.id.tvReadMore) {
                binding.feedContent.expand()
                binding.feedContent.text =
                    adapter.getItem(position).requireTarget<Post>()?.richContent()
                adapter.addSelected(position, false)
                return
            }

            if (view.id == pdb.app.common.R.id.ivShare) {
                // Sharing uses the share sheet when the current activity is a FragmentActivity;
                // otherwise it falls back to a plain text share with the same link.
                val post = adapter.getItem(position).requireTarget<Post>() ?: return
                ActivityTracker.currentActivity()?.let {
                    if (it is FragmentActivity) {
                        ShareToSheet.show(
                            it.supportFragmentManager,
                            "",
                            ShareLinkBuilder.sharePost(post.postId(), post.boardId())
                        )

                        return
                    }
                }

                ShareLinkBuilder.shareText(context, ShareLinkBuilder.sharePost(post.postId(), post.boardId()), null, null)
                return
            }

            // All other taps go to FeedItemHolder, but only when the target is a CommunityPost;
            // otherwise the tap is ignored.
            adapter
                .getItem(position)
                .requireTarget<CommunityPost>()
                ?.let { postActions.handleClick(view, position, it) }
        }

        override fun onItemLongClick(view: View, position: Int): Boolean {

            // A long press is consumed by FeedItemHolder's result when the target is a
            // CommunityPost; otherwise the base holder's behaviour applies.
            adapter
                .getItem(position)
                .requireTarget<CommunityPost>()
                ?.let { return postActions.handleLongClick(view, position, it) }

            return super.onItemLongClick(view, position)
        }
    }

    class CommentViewHolder(val binding: ItemCommentBinding, adapter: MomentsAdapter) :
        BaseHolder(binding.root, adapter) {

        var actions = CommentBinder(binding)

        init {
            // The avatar is forced to 20dp and the content uses the default collapsed line count,
            // both set once at creation.
            binding.ivUserCover.updateLayoutParams<ViewGroup.LayoutParams> {
                val size = 20.dpToPx(context)
                width = size
                height = size
            }
            binding.tvCommentContent.setCollapsedLines(defaultCollapsedLines())

            bindClickListener(binding.root)
            bindClickListener(binding.ivUserCover)
            bindClickListener(binding.tvUsername)
            bindClickListener(binding.tvCommentContent)
            bindClickListener(binding.contentLayout)
            bindLongClickListener(binding.tvCommentContent)
            bindLongClickListener(binding.contentLayout)
            bindClickListener(binding.ivComment)
            bindClickListener(binding.ivMore)
            bindClickListener(binding.bgProfile)

            binding.ivMore.isVisible = adapter.canShowMoreMenu()
        }

        override fun onItemClick(view: View, position: Int) {
            // Taps are forwarded with the AnalysisDetailData target; if the target is of another
            // type, the tap does nothing.
            adapter
                .getItem(position)
                .requireTarget<AnalysisDetailData>()
                ?.let { actions.onClick(view, position, it) }
        }

        override fun onItemLongClick(view: View, position: Int): Boolean {
            adapter
                .getItem(position)
                .requireTarget<AnalysisDetailData>()
                ?.let { return actions.onLongClick(view, position, it) }

            return super.onItemLongClick(view, position)
        }

        override fun bind(data: Moment, position: Int) {
            // Comment moments always request visible comments and highlighting, with the shared
            // expandTracker as the highlight option.
            data.requireTarget<AnalysisDetailData>()?.let {
                actions.bind(
                    it,
                    adapter.placeholderRequest,
                    showComments = true,
                    highlight = true,
                    highlightOption = adapter.expandTracker
                )
            }

        }
    }

    class RemovedViewHolder(val binding: ItemMomentRemovedBinding, adapter: MomentsAdapter) :
        BaseHolder(binding.root, adapter) {

        init {
            bindClickListener(binding.tvResourceRemoved)
        }

        override fun bind(data: Moment, position: Int) {
            // The remove action is shown only when the adapter allows the more menu, and is
            // re-evaluated on every bind.
            binding.tvResourceRemoved.isVisible = adapter.canShowMoreMenu()
            // The template gets a lowercased noun chosen by type. Example: a POST moment fills
            // this_x_has_been_deleted with common_post in lowercase; an unrecognised type uses
            // common_resource.
            binding.tvContent.text = if (data.momentType == MomentType.POST.text) {
                context.getString(
                    WordingR.string.this_x_has_been_deleted,
                    context.getString(WordingR.string.common_post).lowercase()
                )
            } else if (data.momentType == MomentType.ANALYSIS.text) {
                context.getString(
                    WordingR.string.this_x_has_been_deleted,
                    context.getString(WordingR.string.common_comment).lowercase()
                )
            } else if (data.momentType == MomentType.PROFILE.text) {
                context.getString(
                    WordingR.string.this_x_has_been_deleted,
                    context.getString(WordingR.string.common_Profile).lowercase()
                )
            } else if (data.momentType == MomentType.SUBCATEGORY.text) {
                context.getString(
                    WordingR.string.this_x_has_been_deleted,
                    context.getString(WordingR.string.common_Subcategory).lowercase()
                )
            } else {
                context.getString(
                    WordingR.string.this_x_has_been_deleted,
                    context.getString(WordingR.string.common_resource).lowercase()
                )
            }
        }
    }

    // The base for every moment holder, giving each one typed access to this adapter rather than
    // the generic base adapter.
    abstract class BaseHolder(
        itemView: View,
        val adapter: MomentsAdapter
    ) : BaseViewHolder<Moment>(itemView, adapter) {

        init {
            // Views inflated with the RecyclerView as parent get RecyclerView.LayoutParams, which
            // extend MarginLayoutParams, so this cast holds and each row gets an 8dp bottom gap.
            itemView.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                bottomMargin = 8.dpToPx(context)
            }
        }
    }
}
