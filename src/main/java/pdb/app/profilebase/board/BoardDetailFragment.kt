package pdb.app.profilebase.board

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import pdb.app.base.router.BasicCoverNameInfo
import pdb.app.base.router.Router
import pdb.app.base.ui.BaseFragment
import pdb.app.common.UserContext
import pdb.app.profilebase.FeedsAdapter
import pdb.app.profilebase.R
import pdb.app.profilebase.board.join.JoinBoardSheet
import pdb.app.profilebase.databinding.FragmentBoardDetailBinding
import unnamed.AppEvents
import unnamed.OnlineSource
import unnamed.PostScrollBusEvent
import unnamed.formatCount

/**
 * A board's page, for the board whose "id" BoardDetailActivity passes on: its cover, name and
 * member and post counts, its wiki (a tap opens BoardWikiDetailSheet with the rules and the
 * week's leaders), the join button, the users online around it, its posts and the button for a
 * new post on it.
 */
class BoardDetailFragment : BaseFragment<BoardDetailViewModel>(
    R.layout.fragment_board_detail,
    BoardDetailViewModel::class.java,
) {

    private val boardId: String by lazy { requireNotNull(requireArguments().getString("id")) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = FragmentBoardDetailBinding.bind(view)
        binding.appTopBar.setClickListener { if (it.id == pdb.app.base.R.id.nav_back) activity?.finish() }
        binding.stateLayout.setOnErrorRetryClick { viewModel.loadBoardDetail(boardId) }
        binding.tvWiki.setOnClickListener { BoardWikiDetailSheet.show(childFragmentManager, boardId) }
        binding.joinStateView.setOnClickListener {
            // Joining waits until the board has loaded.
            val board = viewModel.boardData.value.data ?: return@setOnClickListener
            JoinBoardSheet.handleBoardClick(parentFragmentManager, UserContext.requireContext, board, it)
        }
        binding.ivAdd.setOnClickListener {
            // A new post on this board, once the board has loaded.
            val board = viewModel.boardData.value.data ?: return@setOnClickListener
            val can = viewModel.canMakePost.value
            Router.toCreatePost(BasicCoverNameInfo(board.id, board.name, board.coverUrl()), can.canPostImage, null, can.canPostAudio)
        }
        launchInLifecycle {
            viewModel.boardData.collect { state ->
                binding.stateLayout.setCurrentState(state.state)
                val board = state.data ?: return@collect
                binding.tvTitle.text = board.name
                binding.tvMemberCount.text = formatCount(board.memberCount())
                binding.tvPostCount.text = formatCount(board.postCount)
                binding.tvWiki.text = board.wiki
                binding.joinStateView.applyState(board.joinState())
                Glide.with(this@BoardDetailFragment).load(board.coverUrl()).into(binding.ivCover)
            }
        }
        viewModel.loadBoardDetail(boardId)
        binding.onlineUsersView.bind(OnlineSource.Board, boardId, viewLifecycleOwner.lifecycle)
        // The board's posts, paged by the model once it holds the board's id.
        binding.rvFeeds.layoutManager = LinearLayoutManager(requireContext())
        val feedsAdapter = FeedsAdapter(false, -1, showVotes = true)
        binding.rvFeeds.adapter = feedsAdapter.withLoadMore(viewLifecycleOwner.lifecycle) { viewModel.loadSortFeedsFlow() }
        launchInLifecycle {
            AppEvents.subscribe<PostScrollBusEvent> {
                if (it.commentId().isNullOrEmpty()) {
                    feedsAdapter.scrollToPost(it)
                }
            }
        }
    }
}
