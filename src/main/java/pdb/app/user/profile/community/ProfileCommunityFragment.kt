/*
 * Shows the community board tied to a profile: a header with the board's cover, name, description,
 * member count and join state, a sort filter, and a paged post feed. Board data arrives through
 * the shared ProfileShareState, which is handed to the view model and observed here to fill the
 * header and set the board id. The view model's feedsFlow fills the FeedsAdapter, whose load-more
 * callback asks the view model for the next page. App-wide bus events and newly created posts
 * patch the list in place, and clicks route to the board page, the join sheet, voting, chat or
 * follow, or board creation.
 */
package pdb.app.user.profile.community

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.onEach
import pdb.app.base.common.CategoryNode
import pdb.app.base.common.SortFilterInfo
import pdb.app.base.router.Router
import pdb.app.base.ui.BaseAdapter
import pdb.app.base.ui.StaticLayoutAdapter
import pdb.app.base.wigets.StateLayout
import pdb.app.base.wigets.UserFollowStateView
import pdb.app.profilebase.BaseUserCommentFragment
import pdb.app.profilebase.FeedsAdapter
import pdb.app.profilebase.ProfileShareState
import pdb.app.profilebase.board.join.JoinBoardSheet
import pdb.app.profilebase.post.CreatePostViewModel
import pdb.app.repo.ai.AIFriendAPIModel
import pdb.app.repo.common.VoteType
import pdb.app.repo.community.CommunityPost
import pdb.app.user.R
import pdb.app.user.databinding.FragmentProfileCommunityBinding
import pdb.app.profilebase.R as ProfileBaseR
import pdb.app.base.R as BaseR
import pdb.app.wording.R as WordingR
import unnamed.AppEvents
import unnamed.CategoryUtils
import unnamed.ContentItem
import unnamed.ContentType
import unnamed.JoinBoardBusEvent
import unnamed.LoadState
import unnamed.OnItemClickListener
import unnamed.PostCommentCountBusEvent
import unnamed.RefreshListener
import unnamed.RelationBusEvent
import unnamed.SavedEvent as SavedPostBusEvent
import unnamed.UpdatePostBusEvent
import unnamed.ViewBindingProperty
import unnamed.VoteBusEvent
import unnamed.ColorUtils
import unnamed.formatNumber
import unnamed.guard
import unnamed.startChat
import unnamed.scrollToItem
import unnamed.setCornerRadius

/**
 * Also serves as the item-view provider for the feed adapter, the click handler for the header and
 * empty-state card, and the RefreshListener whose scrollToTop jumps the feed back to its first
 * row.
 */
class ProfileCommunityFragment :
    BaseUserCommentFragment<ProfileCommunityViewModel>(
        R.layout.fragment_profile_community,
        ProfileCommunityViewModel::class.java,
    ), OnItemClickListener, View.OnClickListener, RefreshListener {

    /**
     * When the root view is a StateLayout, the binding is made from its content view, falling back
     * to the root if getContentView returns null.
     */
    private val bindingDelegate = ViewBindingProperty<ProfileCommunityFragment, FragmentProfileCommunityBinding> {
        if (it.requireView() is StateLayout) {
            FragmentProfileCommunityBinding.bind((it.requireView() as StateLayout).getContentView() ?: it.requireView())
        } else {
            FragmentProfileCommunityBinding.bind(it.requireView())
        }
    }
    private val binding by bindingDelegate

    private val feedsAdapter = FeedsAdapter(true, -1)
    /**
     * Stays null until onViewCreated builds it; it holds the "create a board" card shown above the
     * feed.
     */
    private var emptyStateAdapter: StaticLayoutAdapter? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.rvCommunityFeeds.layoutManager = LinearLayoutManager(requireContext())
        binding.rvCommunityFeeds.adapter = feedsAdapter
        binding.boardInfo.ivCover.setCornerRadius(4)
        binding.boardInfo.ivCover.setOnClickListener(this)

        binding.boardInfo.layoutItemBoard.setOnClickListener(this)
        binding.boardInfo.joinStateView.setOnClickListener(this)
        binding.boardInfo.joinStateView.setOnClickListener(this)

        // triggerInitialLoad is false, so attaching the adapter requests no page; pages are asked
        // for through loadMoreAction, for example after requestRefresh in reloadBoards.
        feedsAdapter.withLoadMore(
            lifecycle,
            triggerInitialLoad = false,
            showLoadingWhenEmpty = false,
            loadStateListener = { count, it ->
                // The page shows the load state only while no post is listed, and not over a
                // pull-to-refresh or load-more that is already showing its own indicator.
                if (!(binding.refreshLayout.isRefreshing() || binding.refreshLayout.isLoading())) {
                    // For example, a load that ends in an error with 0 posts shows the error
                    // state, while the same error with 5 posts listed keeps the state layout at
                    // NONE so the list stays visible.
                    binding.stateLayout.setCurrentState(if (count > 0) LoadState.NONE else it.state)
                }
                if (it.state != LoadState.LOADING) {
                    // Any finished state, success or error, stops the pull-to-refresh spinner;
                    // only LOADING leaves it running.
                    binding.refreshLayout.finishRefresh()
                }
                if (it.reset) {
                    // A reset means the list was rebuilt from its first page, so the view goes
                    // back to the top.
                    binding.rvCommunityFeeds.scrollToItem(0)
                }
            },
            loadMoreAction = {
                viewModel.loadSortFeedsFlow()
            },
        ).apply {
            emptyStateAdapter = StaticLayoutAdapter(
                layoutRes = R.layout.view_community_empty_to_create,
                binder = {
                    findViewById<View>(R.id.layoutCreateBoard).setOnClickListener(this@ProfileCommunityFragment)
                }
            )
            // The card starts hidden and is inserted at index 0, so when shown it sits above every
            // feed item.
            emptyStateAdapter?.setItemVisible(false)
            addAdapter(0, emptyStateAdapter!!)
        }.also {
            // Replaces the plain feedsAdapter set a few lines above with the adapter returned by
            // withLoadMore, which also holds the empty-state card.
            binding.rvCommunityFeeds.adapter = it
        }

        viewModel.loadNativeAd(requireContext(), lifecycle)

        launchInLifecycle {
            // A null items list leaves the adapter unchanged.
            viewModel.feedsFlow.collect {
                // The view model keeps the whole list; the adapter shows it rather than appending
                // pages itself.
                it.items?.let { items -> feedsAdapter.setItems(items, ignore = true) }
            }
        }

        launchInLifecycle {
            // The view model's loading flag drives this fragment's loading indicator on and off.
            viewModel.loading.onEach {
                if (it) {
                    showLoading()
                } else {
                    dismissLoading()
                }
            }.collect()
        }

        feedsAdapter.setItemViewProvider(this)

        // Three sorts with ids 1, 2 and 3; only the "top" sort carries sub-selections, taken from
        // CategoryUtils.getTopSelections.
        binding.searchFilterView.setFilters(
            filters = listOf(
                SortFilterInfo(getString(WordingR.string.common_new), 1),
                SortFilterInfo(
                    getString(WordingR.string.common_top),
                    2,
                    CategoryUtils.getTopSelections(requireContext())
                ),
                SortFilterInfo(getString(WordingR.string.common_mime), 3),
            ),
        )
        binding.searchFilterView.onSortFilterClick = {
            reloadBoards(it)
        }
        // Pull-to-refresh reloads with whichever filter is currently selected, through the same
        // path as picking a filter.
        binding.refreshLayout.setOnRefreshListener {
            reloadBoards(binding.searchFilterView.selectedFilter)
        }
        // The same ProfileShareState is looked up again in onClick and onItemClick rather than
        // kept in a field.
        val shareState = sharedViewModel(ProfileShareState::class.java, true)
        viewModel.setShareState(shareState)
        launchInLifecycle {
            shareState.dataState.collect {
                // No board data: the header is left untouched and the create card is shown only
                // when the share state reports isHighlighted.
                if (it == null) {
                    emptyStateAdapter?.setItemVisible(shareState.isHighlighted())
                    return@collect
                }
                // A board exists, so the create card is hidden and the header, filter and divider
                // are made visible.
                emptyStateAdapter?.setItemVisible(false)

                binding.boardInfo.layoutItemBoard.visibility = View.VISIBLE
                binding.searchFilterView.visibility = View.VISIBLE
                binding.divider.visibility = View.VISIBLE

                // Sets the board id before the header is filled, so the view model's feed requests
                // target this board.
                viewModel.updateBoardId(it.id)
                Glide.with(this@ProfileCommunityFragment)
                    .load(it.coverUrl())
                    .placeholder(BaseR.color.common_placeholder_color)
                    .into(binding.boardInfo.ivCover)
                binding.boardInfo.tvBoardName.text = it.name()
                binding.boardInfo.tvBoardDesc.text = it.desc()
                binding.boardInfo.tvMemInfo.text = requireContext().getString(
                    WordingR.string.board_member_count,
                    it.memberCount().formatNumber()
                )
                binding.boardInfo.joinStateView.applyState(it.joinState())
            }
        }

        launchInLifecycle {
            AppEvents.observe {
                when (it) {
                    is JoinBoardBusEvent -> {
                        // Only events for the board on show are applied; updateJoinState changes
                        // the current data object, and updateData pushes it back so other
                        // observers of the share state see the new join state too.
                        if (shareState.dataState.value?.id == it.boardId) {
                            shareState.dataState.value?.apply {
                                updateJoinState(it.state)
                                binding.boardInfo.joinStateView.applyState(joinState())
                                shareState.updateData(this, true, null)
                            }
                        }
                    }

                    is UpdatePostBusEvent -> {
                        feedsAdapter.onTitleEvent(it)
                    }

                    is SavedPostBusEvent -> {
                        // Saved events for other content types are ignored here.
                        if (it.contentType() == ContentType.POST.text) {
                            feedsAdapter.onSavedEvent(it)
                        }
                    }

                    is VoteBusEvent -> {
                        // Vote events carrying a negative position are dropped.
                        if (it.position >= 0) {
                            feedsAdapter.onVoteEvent(it)
                        }
                    }

                    is PostCommentCountBusEvent -> {
                        feedsAdapter.onCommentCountEvent(it)
                    }

                    is RelationBusEvent -> {
                        feedsAdapter.onRelationEvent(it)
                    }

                    else -> {}
                }
            }
        }

        launchInLifecycle {
            // A post is prepended only when creation succeeded and returned a post; the state
            // layout is reset to NONE because an empty feed may have been showing a load state.
            sharedViewModel(CreatePostViewModel::class.java, true).postStateFlow.collectLatest {
                val post = it.data?.post
                if (post != null && it.state == LoadState.SUCCESS) {
                    feedsAdapter.prependItems(listOf(post))
                    binding.stateLayout.setCurrentState(LoadState.NONE)
                    binding.rvCommunityFeeds.scrollToPosition(0)
                }
            }
        }
    }

    override fun scrollToTop() {
        binding.rvCommunityFeeds.scrollToPosition(0)
    }

    /**
     * The filter is applied before requestRefresh so the reload uses the new keys. A node with no
     * parent, such as the "new" sort, sends CategoryUtils.typeKey(100) as its parent key; a "top"
     * sub-selection sends the key of its "top" parent.
     */
    private fun reloadBoards(sortFilter: CategoryNode) {
        viewModel.applyFilter(
            CategoryUtils.nodeKey(sortFilter),
            sortFilter.parent?.let { CategoryUtils.nodeKey(it) } ?: CategoryUtils.typeKey(100)
        )
        feedsAdapter.requestRefresh()
    }

    override fun onClick(v: View?) {
        if (v == null) {
            return
        }
        when (v.id) {
            R.id.layoutCreateBoard -> {
                // Board creation needs the profile id from the share state's comment; when it is
                // null nothing happens.
                requireContext().guard {
                    val pid = sharedViewModel(ProfileShareState::class.java, true).comment ?: return@guard
                    viewModel.createBoard(pid)
                }
            }

            ProfileBaseR.id.joinStateView -> {
                val shareState = sharedViewModel(ProfileShareState::class.java, true)

                // With no board loaded, tapping the join view does nothing.
                val board = shareState.dataState.value ?: return
                ColorUtils.bindLifecycle(v, lifecycle)
                JoinBoardSheet.handleBoardClick(
                    childFragmentManager,
                    userContext,
                    board,
                    v
                )
            }

            // The cover, the board row and the boardInfo container all open the board page, and
            // only when the board has an id.
            ProfileBaseR.id.ivCover, ProfileBaseR.id.layoutItemBoard, R.id.boardInfo -> {
                sharedViewModel(ProfileShareState::class.java, true).dataState.value?.id?.let {
                    Router.toBoard(it)
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The adapter's throttler is flushed when the fragment itself is destroyed, not when its
        // view is.
        feedsAdapter.flushThrottler()
    }

    /**
     * Only clicks coming from the FeedsAdapter are handled; other adapters are ignored.
     */
    override fun onItemClick(adapter: BaseAdapter<*>, view: View, position: Int) {
        when (adapter) {
            is FeedsAdapter -> {
                when (view.id) {
                    R.id.ivFeedMore -> {
                        // Rows that are not ContentItem are skipped; the current board data and
                        // the AI friend view model are passed along to the more-actions handler.
                        val item = feedsAdapter.getItem(position) as? ContentItem ?: return
                        val shareData = sharedViewModel(ProfileShareState::class.java, true).dataState.value
                        viewModel.moreAction(
                            parentFragmentManager,
                            item, view, position,
                            boardInfo = shareData,
                            aiFriendModel = sharedViewModel(AIFriendAPIModel::class.java)
                        )
                    }

                    ProfileBaseR.id.ivVote, ProfileBaseR.id.tvVoteCount -> {
                        val article =
                            feedsAdapter.getItem(position) as? CommunityPost ?: return
                        // Tapping the vote icon or count toggles the vote: a post not yet voted up
                        // is liked, and a voted one is un-liked, both under the board-feed vote
                        // type.
                        if (!article.isVoteUp()) {
                            viewModel.likeOP(
                                article.boardId(),
                                article.id(),
                                null,
                                position,
                                VoteType.boardFeed()
                            )
                        } else {
                            viewModel.undoLikeOP(
                                article.boardId(),
                                article.id(),
                                null,
                                position,
                                VoteType.boardFeed()
                            )
                        }
                    }

                    ProfileBaseR.id.ivFollowChatState -> {
                        val item = feedsAdapter.getItem(position) as? CommunityPost ?: return
                        // When the view shows chat, a chat with the author is started;
                        // invokeOnCompletion clears the spinner however the coroutine ends,
                        // whether by success, failure or cancellation.
                        if ((view as UserFollowStateView).isChatVisible) {
                            ColorUtils.bindLifecycle(view, lifecycle)
                            launchInLifecycle {
                                view.setLoading(true)
                                startChat(item.authorUserId())
                            }.invokeOnCompletion {
                                view.setLoading(false)
                            }
                        } else {
                            // Otherwise the follow state is changed; a post with no author makes
                            // onItemClick return before that call is made.
                            viewModel.dealUserFollowState(
                                userContext.getUserId(),
                                item.author() ?: return,
                                position
                            )
                        }
                    }
                }
            }
        }
    }
}
