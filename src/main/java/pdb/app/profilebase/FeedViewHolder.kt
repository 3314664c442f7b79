/*
 * Binds one feed post row by delegating to a FeedItemHolder. The holder configures its views once
 * from adapter flags and routes clicks and long clicks of many child views. On each bind it builds
 * FeedBindOptions from the adapter's current settings. Read-more is handled locally: it expands
 * the text and marks the position selected in the adapter, so later binds pass focused as true.
 * Every item is cast to Feed, so the adapter must hold only Feed items.
 */
package pdb.app.profilebase

import android.view.View
import androidx.core.view.isVisible
import pdb.app.base.ui.BaseViewHolder
import pdb.app.common.UserContext
import pdb.app.profilebase.databinding.ItemHomeFeedBinding
import pdb.app.repo.community.Feed
import unnamed.FeedBindOptions
import unnamed.FeedItem
import unnamed.FeedItemHolder
import unnamed.TextViewKt as TextViewEx
import unnamed.setRadius

class FeedViewHolder(
    private val binding: ItemHomeFeedBinding,
    adapter: FeedsAdapter
) : BaseViewHolder<FeedItem>(binding.root, adapter) {

    private val feedsAdapter = adapter

    init {
        // Only with subtitles shown is the content text linked to the read-more view, with the
        // collapsed line count set to NO_LIMIT.
        if (adapter.showSubtitle) {
            binding.feedContent.apply {
                readMoreView = binding.readMore
                setCollapsedLines(TextViewEx.NO_LIMIT)
            }
        }
        // adBackgroundColor is a resource id. It is applied only when set.
        adapter.adBackgroundColor?.let { binding.topDivider.setBackgroundResource(it) }
        if (adapter.showVotes) binding.feedMore.rotation = 90f
        binding.boardCover.setSize(12)
        binding.boardCover.cover.setRadius(adapter.columnCount)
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
        binding.votesView.setupOnClickListener(clickListener)

        bindClickListener(binding.root)
        bindClickListener(binding.boardCover)
        bindClickListener(binding.username)
        bindClickListener(binding.followChatState)
        bindClickListener(binding.commentPrompt)
        binding.feedMore.isVisible = adapter.showAvatar
        binding.postImages.imageCellPool = adapter.imagePool
    }

    /**
     * Initializers and init blocks run in declaration order, so the init block above cannot use
     * clickHandler.
     */
    private val clickHandler = FeedItemHolder(binding)

    override fun onItemClick(view: View, position: Int) {
        // Expanding replaces the collapsed text with the post's rich content. Recording the
        // position as selected makes every later bind of it pass focused as true.
        if (view.id == R.id.tvReadMore) {
            binding.feedContent.expand()
            // The cast throws if the item at this position is not a Feed.
            binding.feedContent.text = (feedsAdapter.getItem(position) as Feed).richContent()
            feedsAdapter.addSelected(position, false)
        } else clickHandler.handleClick(view, position, feedsAdapter.getItem(position) as Feed)
    }

    override fun onItemLongClick(view: View, position: Int): Boolean {
        return clickHandler.handleLongClick(view, position, feedsAdapter.getItem(position) as Feed)
    }

    /**
     * Payloads are ignored, so every update rebinds the whole post.
     */
    override fun bindWithPayloads(data: FeedItem, position: Int, payloads: List<Any>?) {
        val post = data as Feed
        clickHandler.bindFeed(
            post,
            feedsAdapter.placeholderRequest,
            FeedBindOptions(
                isPinned = feedsAdapter.pinnedFilter ?: post.showQuoteBoard(),
                showSubtitle = feedsAdapter.showSubtitle,
                showFeedHeader = feedsAdapter.showFeedHeader,
                showDivider = position > 0,
                focused = feedsAdapter.isSelected(position),
                throttler = feedsAdapter.throttler,
                showTitle = feedsAdapter.showTitle,
                highlightFilter = feedsAdapter.highlightFilter,
                commentsAllowed = feedsAdapter.isCommentsAllowedFlagD,
                showComments = feedsAdapter.showComments,
                showShare = feedsAdapter.showShare,
                showMenu = feedsAdapter.showMenu && !UserContext.isCurrentUser(post.authorUserId()),
                showBookmark = feedsAdapter.showBookmark
            ),
            emptyFeedCommentPrompt = { feedsAdapter.emptyPrompts }
        )
    }

}
