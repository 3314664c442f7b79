/*
 * Shows a user's community posts in a paged list and hides the search filter and the total-count
 * row. The adapter requests pages through the view model's loadPostsFlow. The visible rows come
 * from collecting the view model's postsState and replacing the adapter's items wholesale.
 * App-wide vote, comment-count and post-update events patch individual rows. Row clicks either
 * toggle an up-vote or open a more-actions menu.
 */
package pdb.app.user.activity.replies

import android.os.Bundle
import android.view.View
import androidx.core.view.isGone
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import pdb.app.base.ui.BaseAdapter
import pdb.app.base.ui.BaseStateFragment
import pdb.app.base.wigets.StateLayout
import pdb.app.profilebase.FeedsAdapter
import pdb.app.repo.ai.AIFriendAPIModel
import pdb.app.repo.common.VoteType
import pdb.app.repo.community.CommunityPost
import pdb.app.user.R
import pdb.app.user.databinding.LayoutTotalSortAndListBinding
import unnamed.AppEvents
import unnamed.FragmentBindingDelegate
import unnamed.ItemClickListener
import unnamed.PostCommentCountBusEvent
import unnamed.UpdatePostBusEvent
import unnamed.VoteEvent
import unnamed.ContentItem
import unnamed.createStateMapper
import unnamed.obtainViewModel
import pdb.app.profilebase.R as ProfileBaseR

class MyRepliesCommunityFragment : BaseStateFragment<PostRepliesOfUserViewModel>(
    R.layout.layout_total_sort_and_list,
    PostRepliesOfUserViewModel::class.java
), ItemClickListener {

    private val adapter: FeedsAdapter = FeedsAdapter(true, -1, showComments = false)

    /**
     * This requires an "id" string argument, and requireNotNull throws on first access if it is
     * missing.
     */
    private val userId by lazy { requireNotNull(requireArguments().getString("id")) }

    // The fragment root may be wrapped in a StateLayout; bind against its content view then
    private val binding by FragmentBindingDelegate { fragment: Fragment ->
        val root = fragment.requireView()
        if (root is StateLayout) {
            // This falls back to the root view when the StateLayout has no content view.
            LayoutTotalSortAndListBinding.bind(root.contentView ?: fragment.requireView())
        } else {
            LayoutTotalSortAndListBinding.bind(fragment.requireView())
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        adapter.flushThrottler()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.rvResults.layoutManager = LinearLayoutManager(requireContext())
        // Paging load states go to a mapper built on stateLayout instead of list footers, and the
        // list footers are turned off below.
        val loadStateFlow = createStateMapper<unnamed.FeedItem>(stateLayout)
        // Because autoAppendData is false, fetched pages are not added by the adapter itself; the
        // postsState collector below puts them on screen.
        binding.rvResults.adapter = adapter.withLoadMore(
            lifecycle,
            showLoadingItem = false,
            showFooterEnd = false,
            autoAppendData = false,
            loadStateListener = loadStateFlow
        ) {
            viewModel.loadPostsFlow(userId)
        }
        adapter.itemViewProvider = this

        launchInLifecycle {
            // replaceItems swaps in the whole list on each emission, and a state with null data
            // leaves the rows unchanged.
            viewModel.postsState.collect { state ->
                state.data?.let { posts ->
                    adapter.replaceItems(posts)
                }
            }
        }
        launchInLifecycle {
            AppEvents.observe {
                when {
                    // Vote and comment-count updates target a row index, so events with a negative
                    // position are ignored.
                    it is VoteEvent && it.position >= 0 -> adapter.onVoteEvent(it)
                    it is PostCommentCountBusEvent && it.position >= 0 -> adapter.onCommentCountEvent(it)
                    // An edited post updates the title and content of its rows.
                    it is UpdatePostBusEvent -> adapter.onTitleEvent(it)
                }
            }
        }

        binding.searchFilterView.isGone = true
        binding.tvTotal.isGone = true

        // Retry first clears the view model's paging state and then resets the adapter, so loading
        // starts over.
        stateLayout.onErrorRetryClick = {
            viewModel.reset()
            adapter.reset(true)
        }
    }

    override fun onItemClick(adapter: BaseAdapter<*>, view: View, pos: Int) {
        // Clicks on rows that are not CommunityPost items are ignored.
        val post = this.adapter.getItem(pos) as? CommunityPost ?: return
        when (view.id) {
            ProfileBaseR.id.ivVote, ProfileBaseR.id.tvVoteCount -> {
                // The vote views act as a toggle: a post that is not up-voted gets an up-vote, and
                // an already up-voted post has its up-vote undone.
                if (!post.isVoteUp) {
                    viewModel.likeOP(post.boardId(), post.postId(), post.id(), pos, VoteType.upVote())
                } else {
                    viewModel.undoLikeOP(post.boardId(), post.postId(), post.id(), pos, VoteType.upVote())
                }
            }
            // This opens the more-actions menu anchored on the clicked view, passing the row
            // position and an AIFriendAPIModel from obtainViewModel.
            ProfileBaseR.id.ivFeedMore -> viewModel.moreAction(
                fragmentManager = parentFragmentManager,
                comment = post as ContentItem,
                moreView = view,
                position = pos,
                aiFriendModel = obtainViewModel(AIFriendAPIModel::class.java)
            )
        }
    }

}
