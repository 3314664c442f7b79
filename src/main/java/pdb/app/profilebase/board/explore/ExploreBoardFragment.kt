/*
 * Shows a screen where a row of topic tabs filters a paged list of boards, all fed by
 * ExploreBoardViewModel. When boardTypesState first emits types and no tab is selected yet, the
 * fragment picks the default topic tab. It then passes that type to onFilterSelected and resets
 * the boards adapter, whose loader calls loadBoardFlow. Rows themselves come from boardsState, and
 * join events from AppEvents update rows in place. Each retry button repeats the step that failed:
 * init for the types, or the current filter for the boards.
 */
package pdb.app.profilebase.board.explore

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import pdb.app.base.router.Router
import pdb.app.base.ui.BaseAdapter
import pdb.app.base.wigets.StateLayout
import pdb.app.common.track.Track
import pdb.app.profilebase.BaseUserCommentFragment
import pdb.app.profilebase.BoardsAdapter
import pdb.app.profilebase.R
import pdb.app.profilebase.board.join.JoinBoardSheet
import pdb.app.profilebase.databinding.FragmentExploreBoardsBinding
import unnamed.AppEvents
import unnamed.FragmentViewBindingProperty
import unnamed.ItemClickListener
import unnamed.JoinBoardBusEvent
import unnamed.bindStateListener
import unnamed.ColorUtils
import unnamed.popBackStack
import unnamed.scrollToItem
import pdb.app.base.R as BaseR
import pdb.app.wording.R as WordingR

class ExploreBoardFragment : BaseUserCommentFragment<ExploreBoardViewModel>(
    R.layout.fragment_explore_boards,
    ExploreBoardViewModel::class.java
), View.OnClickListener, ItemClickListener {

    // The root may be a StateLayout wrapping the content; bind to its content view when it has one.
    private val binding by FragmentViewBindingProperty { fragment: Fragment ->
        val view = fragment.requireView()
        if (view is StateLayout) {
            FragmentExploreBoardsBinding.bind(view.getContentView())
        } else {
            FragmentExploreBoardsBinding.bind(fragment.requireView())
        }
    }

    override fun onClick(v: View?) {
        if (v?.id == BaseR.id.nav_back) {
            popBackStack()
        }
    }

    private val filterTabAdapter = FilterTabAdapter()
    private val boardsAdapter = BoardsAdapter()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.appTopBar.setClickListener(this)
        binding.appTopBar.setTitle(getString(WordingR.string.explore_boards_title))
        binding.rvBoardFilter.layoutManager = LinearLayoutManager(requireContext())
        binding.rvBoards.layoutManager = LinearLayoutManager(requireContext())

        binding.rvBoardFilter.adapter = filterTabAdapter
        binding.rvBoardFilter.itemAnimator = null
        filterTabAdapter.setItemViewProvider(this)

        boardsAdapter.setItemViewProvider(this)
        binding.rvBoards.itemAnimator = null
        binding.rvBoards.adapter = boardsAdapter.attachAndLoad(
            lifecycle,
            showEmptyView = false,
            showErrorView = false,
            // The rows come from boardsState, which holds every page loaded so far.
            autoAppendData = false,
            onLoaded = binding.boardStateLayout.bindStateListener(false) {
                // A reset load means a new filter, so the list scrolls back to the top instead of
                // keeping the old scroll position.
                if (it.reset) {
                    binding.rvBoards.scrollToItem(0)
                }
            },
            loader = {
                viewModel.loadBoardFlow()
            }
        )

        launchInLifecycle {
            viewModel.boardTypesState.collect {
                binding.stateLayout.setCurrentState(it.state)
                val data = it.data
                if (data != null) {
                    filterTabAdapter.replaceItems(data.types)
                    // A tab is picked only while none is selected, so later emissions keep the
                    // user's choice. If defaultTopicID matches no type, indexOfFirst gives -1,
                    // which is coerced to 0 and selects the first tab. For example, types [A, B,
                    // C] with default B selects index 1.
                    if (filterTabAdapter.selectedItem == null && data.types.isNotEmpty()) {
                        val index = data.types.indexOfFirst { type -> type.id() == data.defaultTopicID }
                            .coerceAtLeast(0)
                        filterTabAdapter.selectSingle(index)
                        // The view model is given the filter before the adapter reset, so whatever
                        // the reset loads through loadBoardFlow uses the new topic.
                        viewModel.onFilterSelected(filterTabAdapter.getItem(index))
                        boardsAdapter.reset(true)
                    }
                }
            }
        }

        launchInLifecycle {
            viewModel.boardsState.collect {
                val data = it.data
                if (data != null) {
                    boardsAdapter.replaceItems(data)
                }
            }
        }
        launchInLifecycle {
            // Join changes posted on the app event bus update the matching board row without a
            // reload.
            AppEvents.subscribe {
                if (it is JoinBoardBusEvent) {
                    boardsAdapter.onJoinStateChanged(it)
                }
            }
        }
        // A failure loading the topic types re-runs the whole initialisation.
        binding.stateLayout.setOnErrorRetryClick {
            viewModel.init()
        }
        binding.boardStateLayout.setOnErrorRetryClick {
            // A failure loading boards re-applies the selected tab. If no tab was ever selected
            // there is no filter to retry, so nothing happens.
            val data = filterTabAdapter.selectedItem
            if (data != null) {
                viewModel.onFilterSelected(data)
                boardsAdapter.reset(true)
            }
        }
        viewModel.init()
        Track.logBoardExplore()
    }

    override fun onItemClick(adapter: BaseAdapter<*>, view: View, position: Int) {
        if (adapter is FilterTabAdapter) {
            binding.rvBoards.layoutAnimation
            // The list reloads only when selectSingle returns true; otherwise the current filter
            // and rows are left untouched.
            if (filterTabAdapter.selectSingle(position)) {
                viewModel.onFilterSelected(filterTabAdapter.getItem(position))
                boardsAdapter.reset(true)
            }
        } else if (adapter is BoardsAdapter) {
            val board = adapter.getItem(position)
            // Tapping the row opens the board. Tapping its join control hands the board and its
            // row position to JoinBoardSheet.
            when (view.id) {
                R.id.layoutItemBoard -> {
                    Router.toBoard(board.id)
                }

                R.id.joinStateView -> {
                    ColorUtils.doubleClickProtectFor(view, lifecycle)
                    JoinBoardSheet.handleBoardClick(childFragmentManager, userContext, board, view, position)
                }
            }
        }
    }
}
