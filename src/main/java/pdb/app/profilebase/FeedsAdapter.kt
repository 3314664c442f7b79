/*
 * Backs a feed list that mixes posts and ads. Items that are AdItem get a native banner holder
 * wrapping a PostFeedAdView, and every other item gets a FeedViewHolder over the home-feed row
 * layout. The on...Event methods apply bus updates to posts already in the list: they find the
 * post, mostly within the visible range, change the post model and then notify that row. Attaching
 * to a RecyclerView captures its view-tree lifecycle, and the throttler is flushed when that
 * lifecycle is destroyed.
 */
package pdb.app.profilebase

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.ColorRes
import androidx.core.util.Pools
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import pdb.app.ads.NativeBannerADHolder
import pdb.app.base.R
import pdb.app.base.ui.BaseActivity
import pdb.app.base.ui.BaseAdapter
import pdb.app.base.ui.BaseViewHolder
import pdb.app.billing.BillingSubscriberFragment
import pdb.app.billing.NoADWing
import pdb.app.profilebase.databinding.ItemHomeFeedBinding
import pdb.app.profilebase.post.PostFeedAdView
import pdb.app.profilebase.widgets.ImageCell
import pdb.app.repo.community.CommunityPost
import unnamed.AdConfig
import unnamed.AdItem
import unnamed.AdPlaceHolder
import unnamed.AdType
import unnamed.ContentItem
import unnamed.DensityUtils
import unnamed.FeedItem
import unnamed.PostCommentCountBusEvent
import unnamed.RelationEvent
import unnamed.SavedEvent
import unnamed.ScrollToPostEvent
import unnamed.Throttler
import unnamed.UpdatePostBusEvent
import unnamed.VoteEvent
import unnamed.doOnDestroy
import unnamed.getActivity
import unnamed.safeLet

/**
 * Only adConfig and adBackgroundColor are read in this class; the other flags are public so view
 * holders can read them.
 */
class FeedsAdapter(

    val showFeedHeader: Boolean = false,
    val columnCount: Int = 4,
    val showSubtitle: Boolean = true,
    val showAvatar: Boolean = true,
    val showTitle: Boolean = false,
    val pinnedFilter: Boolean? = null,
    val highlightFilter: Boolean? = null,
    val showLikes: Boolean = false,
    val showComments: Boolean = true,
    val showShare: Boolean = true,
    private val adConfig: AdConfig? = null,
    @ColorRes val adBackgroundColor: Int? = R.color.window_bg,
    val showVotes: Boolean = false,
    val showBookmark: Boolean = false,
    val showMenu: Boolean = true,

    ) : BaseAdapter<FeedItem>() {

    /**
     * Set from the view-tree lifecycle owner when the adapter is attached to a RecyclerView; stays
     * null before that, or if no owner was found.
     */
    var lifecycle: Lifecycle? = null

    /** Whether rows show the empty-comment prompt that opens the comment sheet. */
    var isCommentsAllowedFlagD: Boolean = true

    /**
     * Flushed through flushThrottler, which onAttachedToRecyclerView runs when the captured
     * lifecycle is destroyed.
     */
    val throttler = Throttler()

    /**
     * Holds at most four released ImageCell instances for reuse; further releases beyond four are
     * not kept.
     */
    val imagePool = Pools.SimplePool<ImageCell>(4)

    /**
     * Eight prompt strings loaded from the adapter's context on first access, so the context must
     * be usable by then; valid indexes are 0 to 7.
     */
    val emptyPrompts by lazy {
        arrayOf(
            context.getString(pdb.app.wording.R.string.feed_empty_comment_prompt_1),
            context.getString(pdb.app.wording.R.string.feed_empty_comment_prompt_2),
            context.getString(pdb.app.wording.R.string.feed_empty_comment_prompt_3),
            context.getString(pdb.app.wording.R.string.feed_empty_comment_prompt_4),
            context.getString(pdb.app.wording.R.string.feed_empty_comment_prompt_5),
            context.getString(pdb.app.wording.R.string.feed_empty_comment_prompt_6),
            context.getString(pdb.app.wording.R.string.feed_empty_comment_prompt_7),
            context.getString(pdb.app.wording.R.string.feed_empty_comment_prompt_8),

            )
    }


    /**
     * Any item that is not an AdItem gets the post type, including FeedItems that are not posts.
     */
    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        if (item is AdItem) {
            return AD_VIEW_TYPE
        }
        return POST_VIEW_TYPE
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<FeedItem> {
        when (viewType) {
            AD_VIEW_TYPE -> {
                // The 8dp top margin is added only when the ad background is the default window
                // color; any other color, or null, gives 0. adConfig is passed as the ad listener
                // and may be null.
                val viewHolder = NativeBannerADHolder(
                    container = FrameLayout(context),
                    hostAdapter = this@FeedsAdapter,
                    height = ViewGroup.LayoutParams.WRAP_CONTENT,
                    topMargin = if (adBackgroundColor == R.color.window_bg) {
                        DensityUtils.dpToPx(8, context)
                    } else 0,
                    adListener = adConfig,
                )

                // Tapping the category icon opens the subscription dialog with a NoADWing, and the
                // placeholder asks for the medium native AdMob format.
                val view = PostFeedAdView(viewHolder.context).apply {
                    binding.ivCatIcon.setOnClickListener {
                        openSubscribeDialog(this)
                    }
                    adPlaceHolder = AdPlaceHolder(AdType.ADMOB_NATIVE_MEDIUM)
                }
                viewHolder.setAdView(view)
                // The cast lets the ad holder be returned under the adapter's holder type.
                @Suppress("UNCHECKED_CAST")
                return viewHolder as BaseViewHolder<FeedItem>
            }

            else -> {
                val binding = ItemHomeFeedBinding.inflate(layoutInflater, parent, false)
                return FeedViewHolder(binding, this)
            }
        }
    }

    /**
     * Updates every visible post by this author rather than only the first, since several rows can
     * share an author; rows outside the visible range keep their old relation state.
     */
    fun onRelationEvent(relationEvent: RelationEvent) {
        if (itemCount <= 0) return

        for (i in this.visibleRange) {
            val post = getItemOrNull(i) as? CommunityPost ?: continue
            if (post.authorUserId() == relationEvent.userId) {
                post.author()?.updateRelationState(relationEvent.relationState, null)
                notifyItemChanged(i)
            }
        }
    }

    /**
     * Finds the row in three steps. It first uses the event's position if the post id matches
     * there. Otherwise, and only when sourceTag is set, it scans the visible range, where the last
     * match wins because the loop does not break. If that fails, it scans the windows around the
     * range. With visible rows 10..20 of 200 items, the windows are 0..9 and 21..119. The change
     * is notified with the event as payload, so the holder can do a partial rebind.
     */
    fun onVoteEvent(likeVoteOP: VoteEvent) {

        var postPosition: Int? = null

        //位置匹配则直接使用
        if (likeVoteOP.position >= 0 &&
            (getItemOrNull(likeVoteOP.position) as? CommunityPost)?.id() == likeVoteOP.postId
        ) {
            postPosition = likeVoteOP.position
        } else if (!likeVoteOP.sourceTag.isNullOrEmpty()) {
            //失败则在可见范围内查找
            val range = this.visibleRange
            for (i in range) {
                if ((getItemOrNull(i) as? CommunityPost)?.id() == likeVoteOP.postId) {
                    postPosition = i
                }
            }

            //可见范围找不到则在前后各 100 个位置内查找
            if (postPosition == null && !range.isEmpty()) {
                for (i in (range.first - 100).coerceAtLeast(0) until range.first) {
                    if ((getItem(i) as? CommunityPost)?.id() == likeVoteOP.postId) {
                        postPosition = i
                        break
                    }
                }

                // The upper bound is exclusive, so this scans at most 99 rows after the visible
                // range and stops at the last item.
                for (i in (range.last + 1).coerceAtMost(itemCount - 1) until (range.last + 100).coerceAtMost(
                    itemCount
                )) {
                    if ((getItem(i) as? CommunityPost)?.id() == likeVoteOP.postId) {
                        postPosition = i
                        break
                    }
                }
            }
        }

        //查找成功则执行数据更新
        if (postPosition != null) {
            val post = getItemOrNull(postPosition) as? CommunityPost
            post?.updateVote(likeVoteOP.vote)
            notifyItemChanged(postPosition, likeVoteOP)
        }
    }

    /**
     * Only the first visible post with this id is updated, by event.increase; a post outside the
     * visible range is left unchanged.
     */
    fun onCommentCountEvent(event: PostCommentCountBusEvent) {
        if (itemCount <= 0) return

        for (i in this.visibleRange) {
            val post = getItemOrNull(i) as? CommunityPost ?: continue
            if (post.id() == event.postId) {
                post.updateCommentCount(event.increase)
                notifyItemChanged(i)
                break
            }
        }
    }

    /**
     * Sets the saved flag on the model of the first visible matching post; no change notification
     * is sent here.
     */
    fun onSavedEvent(event: SavedEvent) {

        if (itemCount <= 0) return

        val postPosition = this.visibleRange.find {
            (getItemOrNull(it) as? CommunityPost)?.id() == event.postId
        } ?: return

        safeLet(postPosition) { getItemOrNull(it) as? ContentItem }?.updateSavedByMe(event.saved)
    }

    fun flushThrottler() {
        throttler.flush()
    }

    /**
     * Applies the edited title and content to the first visible post with this id and rebinds only
     * that row.
     */
    fun onTitleEvent(event: UpdatePostBusEvent) {

        if (itemCount <= 0) return

        for (i in this.visibleRange) {
            val post = getItemOrNull(i) as? CommunityPost ?: continue
            if (post.id() == event.postId) {
                post.updateTitleContent(event)
                notifyItemChanged(i)
                break
            }
        }
    }

    /**
     * Removes the matching post from the list. It first tries the event's position if the id
     * matches there; otherwise, and only when sourceTag is null or empty, it removes the first
     * visible post whose postId() matches. If sourceTag is set and the position does not match,
     * nothing happens.
     */
    fun scrollToPost(event: ScrollToPostEvent) {
        if (event.position >= 0) {
            val post = getItemOrNull(event.position) as? CommunityPost
            if (post?.id() == event.postId) {
                removeItem(event.position)
                return
            }
        }
        if (event.sourceTag.isNullOrEmpty()) {
            for (i in this.visibleRange) {
                val post = getItemOrNull(i) as? CommunityPost ?: continue
                if (post.postId() == event.postId) {
                    removeItem(i)
                    return
                }
            }
        }
    }

    /**
     * If the view tree has no lifecycle owner, lifecycle keeps its previous value and nothing
     * registers an automatic flush.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        recyclerView.findViewTreeLifecycleOwner()?.lifecycle?.let {
            lifecycle = it
            it.doOnDestroy {
                flushThrottler()
            }
        }
    }

    companion object {
        /**
         * Two distinct constants near Int.MAX_VALUE; getItemViewType returns only these two.
         */
        const val AD_VIEW_TYPE = Int.MAX_VALUE - 1
        const val POST_VIEW_TYPE = Int.MAX_VALUE - 2

        /**
         * Shows the subscription fragment only when the view's context resolves to a BaseActivity;
         * otherwise the tap does nothing.
         */
        fun openSubscribeDialog(it: View) {
            it.context.getActivity()?.let { activity ->
                if (activity is BaseActivity) {
                    BillingSubscriberFragment.show(
                        activity.supportFragmentManager,
                        NoADWing()
                    )
                }
            }
        }
    }
}
