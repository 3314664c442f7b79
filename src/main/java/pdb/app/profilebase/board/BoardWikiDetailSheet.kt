/*
 * Shows a board's wiki in a bottom sheet for the board id passed as "id". The sheet wires a list
 * and a retry action, then collects the view model's detail state for the view's lifetime. Once
 * the state holds a board, it shows the board's name, wiki text and weekly leaders, and it starts
 * the load after the collector is launched.
 */
package pdb.app.profilebase.board

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import kotlinx.coroutines.launch
import pdb.app.base.ui.BaseBottomSheetDialogFragment
import pdb.app.profilebase.databinding.FragmentSheetBoardWikiDetailBinding
import unnamed.withArgs

/**
 * A board's wiki as a sheet: the board's name and wiki text and the week's leaders (the top posts
 * of its members), as BoardWikiDetailViewModel loads them.
 */
class BoardWikiDetailSheet : BaseBottomSheetDialogFragment() {

    /**
     * Scoped to this sheet and created on first use.
     */
    private val viewModel by lazy { ViewModelProvider(this)[BoardWikiDetailViewModel::class.java] }
    private val leaderAdapter = BoardWeeklyLeaderAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FragmentSheetBoardWikiDetailBinding.inflate(inflater, container, false).root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = FragmentSheetBoardWikiDetailBinding.bind(view)
        // Set by show; without it the sheet throws.
        val boardId = requireNotNull(requireArguments().getString("id"))
        binding.weeklyLeaderList.layoutManager = LinearLayoutManager(requireContext())
        binding.weeklyLeaderList.adapter = leaderAdapter
        binding.stateLayout.setOnErrorRetryClick { viewModel.load(boardId) }
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.detailState.collect { state ->
                binding.stateLayout.setCurrentState(state.state)
                // Until the data holds a board, only the state layout changes.
                val board = state.data?.board ?: return@collect
                binding.titleText.text = board.name
                binding.descContentText.text = board.wiki
                // Null leaders count as none, and then the leaders' title is hidden too.
                val leaders = state.topUserPosts.orEmpty()
                binding.weeklyLeaderTitleText.isVisible = leaders.isNotEmpty()
                leaderAdapter.replaceItems(leaders)
            }
        }
        // Started after the collector is launched, so the loaded state is seen.
        viewModel.load(boardId)
    }

    companion object {
        fun show(fm: FragmentManager, boardId: String) {
            // The sheet is shown with a fixed tag.
            BoardWikiDetailSheet().withArgs { putString("id", boardId) }.show(fm, "BoardWikiDetailSheet")
        }
    }
}
