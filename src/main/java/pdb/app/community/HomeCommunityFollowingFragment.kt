/*
 * Binds to the content inside the StateLayout root and feeds the list through the adapter's
 * load-more wrapper, which calls communityStream for each page. The page-wide state layout shows
 * loading or error only while the list is empty. Taps on a post's vote icon or count reach
 * onItemClick, which likes the post or undoes the like, passing the row's position. Reselecting
 * the tab jumps back to the top.
 */
package pdb.app.community

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import pdb.app.base.R as BaseR
import pdb.app.base.ui.BaseAdapter
import pdb.app.base.wigets.LoadStatusView
import pdb.app.base.wigets.StateLayout
import pdb.app.common.BaseUserFragment
import pdb.app.community.databinding.FragmentHomeCommunityBinding
import pdb.app.profilebase.FeedsAdapter
import pdb.app.profilebase.R as ProfileBaseR
import pdb.app.repo.common.VoteType
import pdb.app.repo.community.CommunityPost
import unnamed.FragmentViewBindingDelegate
import unnamed.LoadState
import unnamed.OnItemClickListener
import unnamed.TabReselectable

/**
 * The community tab's Following page: the posts of the boards and people the user follows, paged,
 * with pull to refresh.
 */
class HomeCommunityFollowingFragment :
    BaseUserFragment<HomeCommunityViewModel>(
        R.layout.fragment_home_community,
        HomeCommunityViewModel::class.java,
        true
    ),
    OnItemClickListener,
    TabReselectable {

    /**
     * When the root is a StateLayout, the layout's own views sit inside its content view, so the
     * binding is made on that view.
     */
    private val binding by FragmentViewBindingDelegate { fragment: Fragment ->
        val view = fragment.requireView()
        FragmentHomeCommunityBinding.bind(if (view is StateLayout) view.getContentView() else view)
    }

    private val feedsAdapter by lazy {
        FeedsAdapter(
            showVotes = true,
            adBackgroundColor = BaseR.color.content_bg,
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.bindLifecycle(requireContext(), lifecycle)
        // With no item animator, rows updated in place, such as after a vote, are redrawn without
        // a change animation.
        binding.feedsRecycler.itemAnimator = null
        binding.feedsRecycler.layoutManager = LinearLayoutManager(requireContext())
        binding.refreshLayout.setOnRefreshListener {
            // Starts the following feed over from its first page.
            viewModel.loadNextPage()
            feedsAdapter.requestRefresh()
            // The refresh indicator stops at once, without waiting for the new page.
            it.finishRefresh()
        }
        binding.stateLayout.setOnErrorRetryClick {
            feedsAdapter.reset(true)
        }
        feedsAdapter.itemViewProvider = this
        // No loading row and no end footer are shown; the status view under the list is at least
        // 100 dp tall.
        binding.feedsRecycler.adapter = feedsAdapter.withLoadMore(
            lifecycle = lifecycle,
            showLoadingItem = false,
            showFooterEnd = false,
            statusView = LoadStatusView(requireContext(), minHeightDp = 100),
            loadStateListener = { count, result ->
                // The whole page shows the load state only while no post is listed.
                binding.stateLayout.setCurrentState(if (count > 0) LoadState.NONE else result.state)
            },
            loadMoreAction = { viewModel.communityStream() },
        )
    }

    override fun onTabReselected() {
        binding.feedsRecycler.scrollToPosition(0)
    }

    override fun onItemClick(adapter: BaseAdapter<*>, view: View, position: Int) {
        // Rows that are not posts are ignored.
        val post = adapter.getItem(position) as? CommunityPost ?: return
        when (view.id) {
            ProfileBaseR.id.ivVote, ProfileBaseR.id.tvVoteCount -> {
                // The same control votes up, or takes the up vote back.
                if (!post.isVoteUp()) {
                    // A post without a board sends an empty board id; the row position goes along
                    // with the post id.
                    viewModel.likeOP(post.boardId() ?: "", post.id(), null, position, VoteType.up())
                } else {
                    viewModel.undoLikeOP(post.boardId() ?: "", post.id(), null, position, VoteType.up())
                }
            }
        }
    }
}
