/*
 * Shows a user's community posts as a paged list with a sort menu and a total count. The adapter's
 * load-more wrapper asks the view model for pages through loadPostsFlow and reports load results
 * back, while every emission of postsStateFlow replaces the adapter's items. App-wide vote,
 * comment-count and post-update events change rows in place. Sort changes and error retries reset
 * the view model's sort key before the adapter reloads, so the next load uses the new order.
 */
package pdb.app.user.activity.posts

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import pdb.app.base.common.SortFilterInfo
import pdb.app.base.ui.BaseAdapter
import pdb.app.base.ui.BaseStateFragment
import pdb.app.base.wigets.StateLayout
import pdb.app.profilebase.FeedsAdapter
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
import unnamed.getColorCompat
import unnamed.scrollToItem
import unnamed.sortKey

class MyPostsCommunityFragment :
    BaseStateFragment<PostsOfUserViewModel>(R.layout.layout_total_sort_and_list, PostsOfUserViewModel::class.java),
    ItemClickListener {
    private val adapter = FeedsAdapter(true, -1)
    /**
     * Read lazily, on first use, which happens when load-more calls loadPostsFlow; a missing "id"
     * argument makes requireNotNull throw IllegalArgumentException.
     */
    private val userId by lazy {
        requireNotNull(requireArguments().getString("id"))
    }

    // Binds to the StateLayout's content view when the root view is wrapped in one.
    private val binding by FragmentBindingDelegate { fragment: Fragment ->
        val view = fragment.requireView()
        if (view is StateLayout) {
            // Falls back to the root view when the StateLayout has no content view.
            LayoutTotalSortAndListBinding.bind(view.contentView() ?: fragment.requireView())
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
        // With no item animator, item replacements and in-place vote or count changes redraw
        // without change animations.
        binding.rvResults.itemAnimator = null

        binding.rvResults.adapter = adapter.withLoadMore(
            lifecycle = lifecycle,
            showLoadingItem = false,
            autoAppendData = false,
            loadStateListener = { count, result ->
                if (count <= 0) stateLayout.setCurrentState(result.state)
                if (result.reset) binding.rvResults.scrollToItem(0)
            },
            loadMoreAction = { viewModel.loadPostsFlow(userId) },
        )
        adapter.setOnItemClickListener(this)
        launchInLifecycle {
            viewModel.postsStateFlow.collect { data ->
                val items = data.data
                // A null data value leaves the current items unchanged.
                if (items != null) adapter.replaceItems(items)
            }
        }
        launchInLifecycle {
            viewModel.totalCountStateFlow.collect { total ->
                binding.tvTotal.text = getString(pdb.app.wording.R.string.x_total, total)
            }
        }
        launchInLifecycle {
            AppEvents.observe { event ->
                when {
                    // Vote and comment-count events with a negative position are skipped, while
                    // post updates are always passed to the adapter.
                    event is VoteEvent && event.position >= 0 -> adapter.onVoteEvent(event)
                    event is PostCommentCountBusEvent && event.position >= 0 -> adapter.onCommentCountEvent(event)
                    event is UpdatePostBusEvent -> adapter.onTitleEvent(event)
                }
            }
        }
        // A single sort menu whose first option, passed with key 1, starts selected through
        // lastSelectedPos 0.
        binding.searchFilterView.setFilters(
            listOf(
                SortFilterInfo(
                    getString(pdb.app.wording.R.string.common_new),
                    1,
                    listOf(
                        SortFilterInfo(getString(pdb.app.wording.R.string.common_new), 1),
                        SortFilterInfo(getString(pdb.app.wording.R.string.common_top), 2),
                        SortFilterInfo(getString(pdb.app.wording.R.string.common_old), 5),
                    ),
                    drawableId = pdb.app.base.R.drawable.ic_sort_filter,
                    lastSelectedPos = 0,
                    activeColor = requireContext().getColorCompat(pdb.app.base.R.color.gray_03),
                    activeBgColor = requireContext().getColorCompat(pdb.app.base.R.color.bg_03),
                ),
            ),
        )
        binding.searchFilterView.onSortFilterClick = { filter ->
            viewModel.resetSort(filter.sortKey())
            adapter.refresh()
        }
        stateLayout.setOnErrorRetryClick {
            // Retry reuses the filter that is currently selected, so it reloads in the same order
            // that failed.
            viewModel.resetSort(binding.searchFilterView.selectedFilter.sortKey())
            adapter.reset(true)
        }
    }

    override fun onItemClick(adapter: BaseAdapter<*>, view: View, position: Int) {
        // Rows that are not CommunityPost items ignore clicks.
        val post = this.adapter.getItem(position) as? CommunityPost ?: return
        when (view.id) {
            pdb.app.profilebase.R.id.ivVote,
            pdb.app.profilebase.R.id.tvVoteCount,
            -> {
                // Both the vote icon and the vote count toggle the like: a post not yet voted up
                // gets liked, otherwise the like is undone.
                if (!post.isVoteUp()) viewModel.likeOP(
                    post.boardId(),
                    post.id(),
                    null,
                    position,
                    VoteType.like(),
                )
                else viewModel.undoLikeOP(
                    post.boardId(),
                    post.id(),
                    null,
                    position,
                    VoteType.like(),
                )
            }

            // The more menu gets the post as a ContentItem together with the clicked view and its
            // row position.
            pdb.app.profilebase.R.id.ivFeedMore -> viewModel.moreAction(
                parentFragmentManager,
                post as ContentItem,
                view,
                position,
            )
        }
    }
}
