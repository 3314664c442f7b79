/*
 * Shows board search results in a paged list and handles taps on a board row or on its join
 * control. onViewCreated connects the adapter to a load-more source from the view model, a retry
 * handler and this fragment as click provider. It also starts two lifecycle-scoped collectors: one
 * resets the adapter on non-null errorFlow values, the other passes join-board bus events to the
 * adapter. onItemClick expects clicks to come from a BoardsAdapter.
 */
package pdb.app.search.result.boards

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import kotlinx.coroutines.flow.map
import pdb.app.base.router.Router
import pdb.app.base.ui.BaseAdapter
import pdb.app.base.ui.PagedResult
import pdb.app.base.wigets.StateLayout
import pdb.app.profilebase.BaseUserCommentFragment
import pdb.app.profilebase.BoardsAdapter
import pdb.app.profilebase.R
import pdb.app.profilebase.board.join.JoinBoardSheet
import pdb.app.search.databinding.FragmentSearchBoradResultBinding
import pdb.app.search.result.SearchingResultViewModel
import unnamed.AppEvents
import unnamed.ColorUtils
import unnamed.FragmentViewBindingDelegate
import unnamed.JoinBoardBusEvent
import unnamed.LoadState
import unnamed.OnItemClickListener

class SearchBoardResultFragment :
    BaseUserCommentFragment<SearchingResultViewModel>(
        pdb.app.search.R.layout.fragment_search_borad_result,
        SearchingResultViewModel::class.java,
        true,
    ),
    OnItemClickListener {
    // Binds to the StateLayout's content view when the root is a StateLayout
    private val binding by FragmentViewBindingDelegate { fragment: Fragment ->
        val root = fragment.requireView()
        FragmentSearchBoradResultBinding.bind(
            (root as? StateLayout)?.getContentView() ?: fragment.requireView()
        )
    }

    /**
     * Created with the fragment rather than the view, so the same adapter instance is reused if
     * the view is recreated.
     */
    private val adapter = BoardsAdapter()

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        binding.rvBoards.layoutManager = LinearLayoutManager(requireContext())
        binding.rvBoards.adapter = adapter.withLoadMore(lifecycle,
            loadStateListener = { position, pagedResult ->
                if (position <= 0) {
                    binding.stateLayout.setCurrentState(pagedResult.state)
                } else {
                    binding.stateLayout.setCurrentState(LoadState.NONE)
                }
            },
            loadMoreAction = {
                viewModel.fetchSearchHints()
                    .map { PagedResult(it.items, it.state) }
            }
        )
        binding.stateLayout.setOnErrorRetryClick {
            // Retry from the error view resets the adapter with true, unlike the no-argument reset
            // used for errorFlow.
            adapter.reset(true)
        }

        adapter.setItemViewProvider(this)

        launchInLifecycle {
            // A null value means no search yet and is ignored; each new search resets the adapter.
            viewModel.errorFlow().collect {
                if (it != null) {
                    adapter.reset()
                }
            }
        }
        launchInLifecycle {
            AppEvents.collectEvents {
                if (it is JoinBoardBusEvent) {
                    adapter.onJoinStateChanged(it)
                }
            }
        }
    }

    override fun onItemClick(adapter: BaseAdapter<*>, view: View, position: Int) {
        // Throws IllegalArgumentException if the click comes from any other adapter type.
        require(adapter is BoardsAdapter)
        val boardItem = adapter.getItem(position)
        when (view.id) {
            R.id.layoutItemBoard -> {
                Router.toBoard(boardItem.id)
            }

            // The clicked position is passed on as fromIndex, along with the view as the anchor
            // for the join sheet.
            R.id.joinStateView -> {
                ColorUtils.bindLifecycle(view, lifecycle)
                JoinBoardSheet.handleBoardClick(
                    fm = childFragmentManager,
                    userContext = userContext,
                    boardItem = boardItem,
                    anchorView = view,
                    fromIndex = position,
                )
            }
        }
    }
}
