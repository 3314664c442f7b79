/*
 * Shows a user's collection entries in a RecyclerView, picking one of six row layouts for each
 * entry from its type string, its removed flag and whether its target can be read as the expected
 * class. getItemViewType chooses an integer view type. onCreateViewHolder inflates the matching
 * binding and holder. Each holder's bind reads the entry's target and passes it to a binder for
 * posts, comments, profiles or subcategories. Every holder keeps the adapter and reads its
 * editable flag, selection state, placeholder request and prompts while binding, and
 * onCommentCountChanged lets outside events patch a visible post and rebind its row.
 */
package pdb.app.collections

import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.core.view.updatePadding
import androidx.fragment.app.FragmentActivity
import java.util.Locale
import pdb.app.base.router.Router
import pdb.app.base.ui.BaseAdapter
import pdb.app.base.ui.BaseViewHolder
import pdb.app.collections.databinding.ItemCollectionItemRemovedBinding
import pdb.app.collections.databinding.ItemUnknownCollectionItemBinding
import pdb.app.profilebase.databinding.ItemCommentBinding
import pdb.app.profilebase.databinding.ItemHomeFeedBinding
import pdb.app.profilebase.databinding.ItemProfileBinding
import pdb.app.profilebase.databinding.ItemProfileListsBinding
import pdb.app.profilebase.share.ShareToSheet
import pdb.app.repo.analysis.AnalysisDetailData
import pdb.app.repo.collections.CollectionItem
import pdb.app.repo.community.CommunityPost
import pdb.app.repo.post.Post
import pdb.app.repo.profile.Profile
import pdb.app.repo.profile.ProfileCard
import pdb.app.repo.profile.Subcategory
import pdb.app.wording.R
import unnamed.ActivityTracker
import unnamed.CollectionItemType
import unnamed.CommentViewHolder as CommentBinder
import unnamed.ContentItem
import unnamed.FeedBindOptions
import unnamed.FeedItemHolder
import unnamed.TextViewKt.NO_LIMIT
import unnamed.PostCommentCountBusEvent
import unnamed.ProfileItemBinder as ProfileViewHolder
import unnamed.ShareLinkBuilder
import unnamed.ProfileListContentBinder as SubcategoryBinder
import unnamed.SubcategoryCard
import unnamed.Tracker
import unnamed.dp
import unnamed.dpToPx
import unnamed.openAppStore
import unnamed.roundCorners

/**
 * editable is fixed at construction and decides, in every holder, whether more-menu buttons,
 * comment prompts and the removed-entry action are shown.
 */
class CollectionItemAdapter(
    private val editable: Boolean
) : BaseAdapter<CollectionItem>() {

    /**
     * One tracker shared by all rows through getTracker and cleared by resetTracker.
     */
    private val tracker = Tracker()

    /**
     * The eight prompt strings are read from context on the first getPrompts call and cached after
     * that, so that first call must come once the adapter has a context.
     */
    private val prompts = lazy {
        arrayOf(
            context.getString(R.string.feed_empty_comment_prompt_1),
            context.getString(R.string.feed_empty_comment_prompt_2),
            context.getString(R.string.feed_empty_comment_prompt_3),
            context.getString(R.string.feed_empty_comment_prompt_4),
            context.getString(R.string.feed_empty_comment_prompt_5),
            context.getString(R.string.feed_empty_comment_prompt_6),
            context.getString(R.string.feed_empty_comment_prompt_7),
            context.getString(R.string.feed_empty_comment_prompt_8)
        )
    }

    /**
     * Checks the unknown-type flag first, then the type string. For the four known type strings,
     * an entry that is not removed and whose target reads as the expected class gets that type's
     * layout. A removed entry or a null target falls through to VIEW_TYPE_REMOVED. Any other type
     * string gives VIEW_TYPE_UNKNOWN. For example, a POST entry with isRemoved true returns 104,
     * not 102.
     */
    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        if (item.isUnknownType) {
            return VIEW_TYPE_UNKNOWN
        }

        when (item.itemType) {
            CollectionItemType.PROFILE.text -> {
                val target = item.requireTarget<ProfileCard>()
                if (!item.isRemoved && target != null) {
                    return VIEW_TYPE_PROFILE
                }
            }
            CollectionItemType.SUBCATEGORY.text -> {
                val target = item.requireTarget<SubcategoryCard>()
                if (!item.isRemoved && target != null) {
                    return VIEW_TYPE_SUBCATEGORY
                }
            }
            CollectionItemType.POST.text -> {
                val target = item.requireTarget<Post>()
                if (!item.isRemoved && target != null) {
                    return VIEW_TYPE_POST
                }
            }
            CollectionItemType.ANALYSIS.text -> {
                val target = item.requireTarget<ContentItem>()
                if (!item.isRemoved && target != null) {
                    return VIEW_TYPE_ANALYSIS
                }
            }
            else -> {
                return VIEW_TYPE_UNKNOWN
            }
        }
        // Reached only from one of the four known branches, when the entry is removed or its
        // target is null.
        return VIEW_TYPE_REMOVED
    }

    /**
     * The post holder passes this to its binder as a lambda, so the strings are only read when a
     * post row asks for them.
     */
    fun getPrompts(): Array<String> {
        return prompts.value
    }

    fun isEditable(): Boolean {
        return editable
    }

    fun getTracker() = tracker

    /**
     * Maps each value from getItemViewType to its binding and holder. The else branch covers
     * VIEW_TYPE_UNKNOWN and any unlisted value, so every view type gets a holder.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder<CollectionItem> {
        return when (viewType) {
            VIEW_TYPE_PROFILE -> {
                val binding = ItemProfileBinding.inflate(layoutInflater, parent, false)
                ProfileHolder(binding, this)
            }
            VIEW_TYPE_SUBCATEGORY -> {
                val binding =
                    ItemProfileListsBinding.inflate(layoutInflater, parent, false)
                SubcategoryViewHolder(binding, this)
            }
            VIEW_TYPE_POST -> {
                val binding = ItemHomeFeedBinding.inflate(layoutInflater, parent, false)
                PostViewHolder(binding, this)
            }
            VIEW_TYPE_ANALYSIS -> {
                val binding = ItemCommentBinding.inflate(layoutInflater, parent, false)
                CommentViewHolder(binding, this)
            }
            VIEW_TYPE_REMOVED -> {
                val binding = ItemCollectionItemRemovedBinding.inflateAndAttach(layoutInflater, parent, false)
                RemovedViewHolder(binding, this)
            }
            else -> {
                val binding =
                    ItemUnknownCollectionItemBinding.inflateAndAttach(layoutInflater, parent, false)
                UnknownViewHolder(binding, this)
            }
        }
    }

    /**
     * Scans only the rows in visibleRange and returns at once on an empty list. The first post
     * whose id matches the event gets its count changed, and only that row is rebound. An
     * off-screen row holding the same post is not touched.
     */
    fun onCommentCountChanged(event: PostCommentCountBusEvent) {
        if (itemCount <= 0) return

        for (index in visibleRange) {
            // Missing items and targets that are not a Post are skipped, and the scan goes on to
            // the next index.
            val post = getItemOrNull(index)?.requireTarget<Post>() ?: continue
            if (post.id() == event.postId) {
                post.updateCommentCount(event.increase)
                // The loop stops at the first match, so if the same post appears twice in view,
                // only the first row is updated.
                notifyItemChanged(index)
                break
            }
        }
    }

    fun resetTracker() {
        tracker.reset()
    }

    /**
     * Base for every holder here. It gives each row root an 8dp bottom margin, which spaces the
     * rows apart.
     */
    abstract class BaseHolder(view: View, adapter: CollectionItemAdapter)
        : BaseViewHolder<CollectionItem>(view, adapter) {

        init {
            // The cast needs the inflated root to already carry margin layout params. A root
            // without them would throw ClassCastException here.
            val params = view.layoutParams as ViewGroup.MarginLayoutParams
            params.bottomMargin = dpToPx(8, context)
            view.layoutParams = params
        }
    }

    /**
     * Post row. It reuses the feed layout and FeedItemHolder for display and most clicks, but
     * handles read-more and share itself.
     */
    class PostViewHolder(
        val binding: ItemHomeFeedBinding,
        private val adapter: CollectionItemAdapter
    ) : BaseHolder(binding.root, adapter) {

        private val postBinder = FeedItemHolder(binding)

        init {
            // Keeps the board cover a 20dp square: height is copied from the width just set.
            binding.boardCover.updateLayoutParams<ViewGroup.LayoutParams> {
                width = dpToPx(20, context)
                height = width
            }

            binding.postImages.imageConsumeWidth = dp(56)
            binding.feedContent.readMoreView = binding.readMore
            binding.feedContent.setCollapsedLines(Int.MAX_VALUE)
            binding.feedContent.enableExpand = true
            binding.root.updatePadding(bottom = dpToPx(12, context))
            binding.boardCover.roundCorners(-1)
            binding.quoteBoardCover.roundCorners(2)
            binding.commentPrompt.roundCorners(6)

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
            binding.votesView.setupOnClickListener(clickListener)
            bindClickListener(binding.root)
            bindClickListener(binding.boardCover)
            bindClickListener(binding.username)
            bindClickListener(binding.commentPrompt)
            // The more menu is only offered in editable mode.
            binding.feedMore.visibility = if (adapter.isEditable()) View.VISIBLE else View.GONE
        }

        /**
         * Read-more and share are handled here. Every other registered click goes to
         * FeedItemHolder with the target cast to CommunityPost, and the click is dropped if the
         * target is not one.
         */
        override fun onItemClick(view: View, position: Int) {
            if (view.id == pdb.app.profilebase.R.id.tvReadMore) {
                // Expands the text and fills in the full rich content. addSelected then records
                // the position, and because bind passes isSelected(position) as focused, a later
                // rebind of this row is still bound as focused.
                binding.feedContent.expand()
                binding.feedContent.text = adapter.getItem(position)
                    .requireTarget<Post>()?.richContent()
                adapter.addSelected(position, false)
            } else if (view.id == pdb.app.common.R.id.ivShare) {
                // Shows the share sheet through the current FragmentActivity's fragment manager.
                // If there is no current activity, or it is not a FragmentActivity, it falls back
                // to shareText with the same link built from postId and boardId.
                val post = adapter.getItem(position).requireTarget<Post>() ?: return
                ActivityTracker.currentActivity()
                    ?.let {
                        it as? FragmentActivity
                    }
                    ?.let {
                        ShareToSheet.show(
                            it.supportFragmentManager,
                            "",
                            ShareLinkBuilder.sharePost(post.postId(), post.boardId())
                        )
                    }
                    ?: kotlin.run {
                        ShareLinkBuilder.shareText(
                            context,
                            ShareLinkBuilder.sharePost(post.postId(), post.boardId()),
                            null,
                            null
                        )
                    }
            } else {
                adapter.getItem(position).requireTarget<CommunityPost>()?.let {
                    postBinder.handleClick(view, position, it)
                }
            }
        }

        /**
         * If the target is a CommunityPost, FeedItemHolder's result decides whether the long click
         * is consumed. Otherwise the base holder decides.
         */
        override fun onItemLongClick(view: View, position: Int): Boolean {
            adapter.getItem(position).requireTarget<CommunityPost>()?.let {
                return postBinder.handleLongClick(view, position, it)
            }
            return super.onItemLongClick(view, position)
        }

        /**
         * Comments and their prompts are allowed and shown only in editable mode. The prompts
         * lambda leaves reading the adapter's strings to the binder.
         */
        override fun bind(data: CollectionItem, position: Int) {
            data.requireTarget<Post>()?.let {
                postBinder.bindFeed(
                    it,
                    adapter.placeholderRequest,
                    FeedBindOptions(
                        focused = adapter.isSelected(position),
                        commentsAllowed = adapter.isEditable(),
                        showComments = adapter.isEditable(),
                    ),
                    { adapter.getPrompts() }
                )
            }
        }
    }

    /**
     * Comment row for analysis entries. Display, clicks and long clicks are all handled by the
     * shared comment binder.
     */
    class CommentViewHolder(
        binding: ItemCommentBinding,
        private val adapter: CollectionItemAdapter
    ) : BaseHolder(binding.root, adapter) {

        private var binder = CommentBinder(binding)

        init {
            binding.ivUserCover.updateLayoutParams<ViewGroup.LayoutParams> {
                width = dpToPx(20, context)
                height = width
            }

            binding.tvCommentContent.setCollapsedLines(NO_LIMIT)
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
            // The more button appears only when the adapter is editable.
            binding.ivMore.visibility = if (adapter.isEditable()) View.VISIBLE else View.GONE
        }

        /**
         * Every registered click goes to the binder with the AnalysisDetailData target. Nothing
         * happens when the target is not that class.
         */
        override fun onItemClick(view: View, position: Int) {
            adapter.getItem(position).requireTarget<AnalysisDetailData>()?.let {
                binder.onClick(view, position, it)
            }
        }

        override fun onItemLongClick(view: View, position: Int): Boolean {
            adapter.getItem(position).requireTarget<AnalysisDetailData>()?.let {
                return binder.onLongClick(view, position, it)
            }
            return super.onItemLongClick(view, position)
        }

        /**
         * Comments are always shown and highlighting is always off, whatever the editable flag
         * says.
         */
        override fun bind(data: CollectionItem, position: Int) {
            data.requireTarget<AnalysisDetailData>()?.let {
                binder.bind(
                    it,
                    adapter.placeholderRequest,
                    showComments = true,
                    highlight = false,
                )
            }
        }
    }

    /**
     * Profile row. Binding goes to ProfileItemBinder, and a tap opens the profile.
     */
    class ProfileHolder(
        binding: ItemProfileBinding,
        private val adapter: CollectionItemAdapter
    ) : BaseHolder(binding.root, adapter) {

        /**
         * This init block runs before the binder field below is set, following declaration order.
         * That is fine, because it only registers listeners and never touches binder.
         */
        init {
            bindClickListener(binding.root)
            bindClickListener(binding.ivProfileMore)
        }

        private val binder = ProfileViewHolder(binding)

        /**
         * Any click except the more button opens the profile by the target's id. Clicks on the
         * more button are ignored here.
         */
        override fun onItemClick(view: View, position: Int) {
            if (view.id != pdb.app.profilebase.R.id.ivProfileMore) {
                adapter.getItem(position).requireTarget<ProfileCard>()?.let {
                    Router.toProfile(it.id())
                }
            }
        }

        /**
         * The editable flag goes in as the last positional argument. The three false flags stay
         * the same for every collection row.
         */
        override fun bind(data: CollectionItem, position: Int) {
            data.requireTarget<Profile>()?.let {
                binder.bind(
                    it,
                    adapter.placeholderRequest,
                    false,
                    false,
                    false,
                    adapter.isEditable()
                )
            }
        }
    }

    /**
     * Subcategory row. It is bound through the profile-list binder, and a tap opens the
     * subcategory.
     */
    class SubcategoryViewHolder(
        binding: ItemProfileListsBinding,
        private val adapter: CollectionItemAdapter
    ) : BaseHolder(binding.root, adapter) {

        private val binder = SubcategoryBinder(binding)

        init {
            bindClickListener(binding.root)
            bindClickListener(binding.subcategoryMore)
        }

        /**
         * Any click except the more button routes to the subcategory page by the target's id.
         */
        override fun onItemClick(view: View, position: Int) {
            if (view.id != pdb.app.profilebase.R.id.ivSubcategoryMore) {
                adapter.getItem(position).requireTarget<SubcategoryCard>()?.let {
                    Router.toSubcategory(it.id())
                }
            }
        }

        override fun bind(data: CollectionItem, position: Int) {
            data.requireTarget<Subcategory>()?.let {
                binder.bind(
                    it,
                    adapter.placeholderRequest,
                    hasCommonDescription = it.desc()?.isNotEmpty() == true,
                    showMore = adapter.isEditable()
                )
            }
        }
    }

    /**
     * Placeholder row for entries that were deleted or whose target could not be read.
     */
    class RemovedViewHolder(
        private val binding: ItemCollectionItemRemovedBinding,
        private val adapter: CollectionItemAdapter
    ) : BaseHolder(binding.root, adapter) {

        init {
            // The action view is registered in every mode. Its clicks go to the base class, since
            // this holder does not override onItemClick.
            bindClickListener(binding.tvResourceRemoved)
        }

        override fun bind(data: CollectionItem, position: Int) {
            // The action view is visible only in editable mode.
            binding.tvResourceRemoved.isVisible = adapter.isEditable()
            // Fills the message placeholder with a lowercased noun for the entry's type.
            // Locale.ROOT keeps lowercasing the same on every device locale, so "Profile" always
            // becomes "profile". Type strings that are not listed get the generic resource word.
            binding.tvContent.text = context.getString(
                R.string.this_x_has_been_deleted,
                when (data.itemType) {
                    CollectionItemType.POST.text -> {
                        context.getString(pdb.app.wording.R.string.common_post)
                            .lowercase(Locale.ROOT)
                    }
                    CollectionItemType.ANALYSIS.text -> {
                        context.getString(pdb.app.wording.R.string.common_comment)
                            .lowercase(Locale.ROOT)
                    }
                    CollectionItemType.PROFILE.text -> {
                        context.getString(pdb.app.wording.R.string.common_Profile)
                            .lowercase(Locale.ROOT)
                    }
                    CollectionItemType.SUBCATEGORY.text -> {
                        context.getString(pdb.app.wording.R.string.common_Subcategory)
                            .lowercase(Locale.ROOT)
                    }
                    else -> {
                        context.getString(pdb.app.wording.R.string.common_resource)
                            .lowercase(Locale.ROOT)
                    }
                }
            )
        }
    }

    /**
     * Row for entries whose type this adapter cannot show. Its only action is the update button.
     */
    class UnknownViewHolder(
        binding: ItemUnknownCollectionItemBinding,
        adapter: CollectionItemAdapter
    ) : BaseHolder(binding.root, adapter) {

        init {
            bindClickListener(binding.tvUpdate)
        }

        override fun onItemClick(view: View, position: Int) {
            if (view.id == pdb.app.collections.R.id.tvUpdate) {
                // Other clicks on this row are ignored. Only the update button opens the app
                // store.
                openAppStore(context)
            }
        }

        /**
         * Nothing to bind, because the layout shows no entry data.
         */
        override fun bind(data: CollectionItem, position: Int) {
            // No-op
        }
    }

    /**
     * The view type ids only need to be distinct, since getItemViewType and onCreateViewHolder
     * compare them by value. VIEW_TYPE_UNKNOWN also shares the else branch in onCreateViewHolder
     * with any unlisted value.
     */
    companion object {
        private const val VIEW_TYPE_UNKNOWN = 0
        private const val VIEW_TYPE_REMOVED = 104
        private const val VIEW_TYPE_POST = 102
        private const val VIEW_TYPE_ANALYSIS = 103
        private const val VIEW_TYPE_PROFILE = 100
        private const val VIEW_TYPE_SUBCATEGORY = 101
    }
}
