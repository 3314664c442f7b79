/*
 * Shows a user's boards as a paged list with a total count, an error state with retry, and join
 * states kept in sync through an app-wide event bus. The load-more wrapper asks the view model for
 * more data by calling loadBoardsFlow with the user id from the arguments. The rows shown come
 * from collecting boardsFlow, and the total comes from totalCount. Tapping a row opens its board.
 * Tapping the join control opens a join sheet, but only when the list belongs to someone other
 * than the signed-in user.
 */
package pdb.app.user.activity.joined

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import pdb.app.base.router.Router
import pdb.app.base.ui.BaseAdapter
import pdb.app.profilebase.BaseUserCommentFragment
import pdb.app.profilebase.BoardsAdapter
import pdb.app.profilebase.R
import pdb.app.profilebase.board.join.JoinBoardSheet
import pdb.app.base.wigets.StateLayout
import pdb.app.user.activity.PDBUserCommunityViewModel
import pdb.app.user.databinding.LayoutTotalSortAndListBinding
import unnamed.AppEvents
import unnamed.BoardItem
import unnamed.FragmentViewBindingDelegate
import unnamed.JoinBoardBusEvent
import unnamed.OnItemClickListener
import unnamed.createStateMapper
import unnamed.protectDoubleClick

class MyJoinedCommunityFragment :
    BaseUserCommentFragment<PDBUserCommunityViewModel>(
        pdb.app.user.R.layout.layout_total_sort_and_list,
        PDBUserCommunityViewModel::class.java
    ), OnItemClickListener {

    // Binds to the StateLayout's content view when the root view is wrapped in one
    private val bindingDelegate = FragmentViewBindingDelegate { fragment: Fragment ->
        val root = fragment.requireView()
        // If the state layout has no content view, the binding falls back to the root view itself.
        if (root is StateLayout) {
            LayoutTotalSortAndListBinding.bind(root.contentView ?: fragment.requireView())
        } else {
            LayoutTotalSortAndListBinding.bind(fragment.requireView())
        }
    }
    private val binding by bindingDelegate

    private val boardsAdapter = BoardsAdapter()
    /**
     * The id is read from the "uid" argument on first use, and a missing argument throws at that
     * point rather than at creation.
     */
    private val userIdLazy = lazy { requireNotNull(requireArguments().getString("uid")) }
    private val userId by userIdLazy

    @Suppress("OPT_IN_USAGE")
    override fun onViewCreated(view: View, savedInstance: Bundle?) {
        super.onViewCreated(view, savedInstance)
        binding.rvResults.layoutManager = LinearLayoutManager(requireContext())
        boardsAdapter.itemViewProvider = this

        // The search filter stays hidden but is still tracked by the state layout along with the
        // list views.
        binding.searchFilterView.isVisible = false
        binding.stateLayout.trackViews(
            binding.searchFilterView,
            binding.rvResults,
            binding.tvTotal,
            binding.bg
        )
        // Retry first clears the boards the view model holds, then resets the adapter, so the
        // reload does not show stale rows.
        binding.stateLayout.setOnErrorRetryClick {
            viewModel.clearBoards()
            boardsAdapter.reset(true)
        }
        val stateWatcher = createStateMapper<BoardItem>(binding.stateLayout)
        // With automatic appending turned off, the loader only triggers fetches, and the rows
        // shown come from the boardsFlow collector below.
        binding.rvResults.adapter =
            boardsAdapter.withLoadMore(
                lifecycle,
                autoAppendData = false,
                loadStateListener = stateWatcher
            ) {
                viewModel.loadBoardsFlow(this@MyJoinedCommunityFragment.userId)
            }

        launchInLifecycle {
            viewModel.boardsFlow.collect {
                // Each emission replaces the whole list rather than adding to it.
                boardsAdapter.replaceItems(it)
            }
        }
        launchInLifecycle {
            viewModel.totalCount.collect {
                binding.tvTotal.text =
                    getString(pdb.app.wording.R.string.x_total, it)
            }
        }

        // Update join states from board events
        launchInLifecycle {
            // Only join events are handled, and every other app event is ignored.
            AppEvents.subscribe { event ->
                if (event is JoinBoardBusEvent) {
                    boardsAdapter.onJoinStateChanged(event)
                }
            }
        }
    }

    override fun onItemClick(
        adapter: BaseAdapter<*>,
        view: View,
        position: Int
    ) {
        when (adapter) {
            is BoardsAdapter -> {
                val boardItem = adapter.getItem(position) as BoardItem
                when (view.id) {
                    R.id.layoutItemBoard -> {
                        // The unread count is cleared and the row redrawn before leaving for the
                        // board, so the badge is already gone on return.
                        boardItem.updateUnread(0)
                        adapter.notifyItemChanged(position)
                        Router.toBoard(boardItem.id)
                    }
                    R.id.joinStateView -> {
                        // On the signed-in user's own list, taps on the join control do nothing.
                        if (userId != userContext.getUserId()) {
                            view.protectDoubleClick(lifecycle)
                            JoinBoardSheet.handleBoardClick(
                                childFragmentManager, userContext, boardItem, view, position
                            )
                        }
                    }
                }
            }
        }
    }
}
