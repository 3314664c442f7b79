/*
 * Shows one profile's personality analyses as a paged, sortable comment feed with pull-to-refresh.
 * onViewCreated sets up the filter bar, the refresh layout and a load-more wrapper around
 * CommentsAdapter, then starts three lifecycle-scoped collectors that keep the list in sync. The
 * view model's paged state replaces the items, the shared profile state prepends its analysis
 * detail, and bus events patch removed, edited or saved comments. Filter clicks and
 * pull-to-refresh both go through applySortFilter, which resets the view model's sort and range
 * before asking the adapter to refresh.
 */
package pdb.app.user.profile.personality

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import kotlinx.coroutines.flow.FlowCollector
import pdb.app.base.common.CategoryNode
import pdb.app.base.common.SortFilterInfo
import pdb.app.base.router.Router
import pdb.app.base.ui.BaseAdapter
import pdb.app.base.ui.BaseStateFragment
import pdb.app.base.ui.EmptySpaceAdapter
import pdb.app.base.ui.PagedResult
import pdb.app.base.wigets.StateLayout
import pdb.app.common.UserContext
import pdb.app.profilebase.ProfileShareState
import pdb.app.profilebase.comment.CommentsAdapter
import pdb.app.repo.analysis.AnalysisDetailData
import pdb.app.user.R
import pdb.app.user.databinding.FragmentProfilePersonalityBinding
import pdb.app.user.profile.ProfileDetailViewModel
import unnamed.AppEvents
import unnamed.BusEvent
import unnamed.DeleteCommentEvent as CommentRemovedEvent
import unnamed.ContentItem
import unnamed.ContentType
import unnamed.EditAnalysisBusEvent
import unnamed.ItemClickListener
import unnamed.ListItem
import unnamed.LoadState
import unnamed.SavedStateEvent
import unnamed.RefreshListener as ScrollToTop
import unnamed.CategoryUtils as SortFilterHelper
import unnamed.ViewBindingDelegate
import unnamed.dp
import unnamed.getColorCompat
import unnamed.scrollToItem

class ProfilePersonalityFragment :
    BaseStateFragment<ProfilePersonalityViewModel>(
        R.layout.fragment_profile_personality,
        ProfilePersonalityViewModel::class.java
    ), ItemClickListener,
    ScrollToTop {

    /**
     * Binding is resolved through BindingProvider, so it binds to the StateLayout's content view
     * when the fragment's root is a StateLayout.
     */
    private val binding: FragmentProfilePersonalityBinding by ViewBindingDelegate(BindingProvider())

    private val commentsAdapter = CommentsAdapter()

    /**
     * Because the value is lazy, the first access throws if the fragment was built without an "id"
     * argument, as newInstance always supplies one.
     */
    private val profileId: String by lazy { requireNotNull(requireArguments().getString("id")) }

    override fun scrollToTop() {
        binding.personalityFeeds.scrollToPosition(0)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.personalityFeeds.layoutManager = LinearLayoutManager(requireContext())
        commentsAdapter.setItemViewProvider(this)
        // The top-level filters use types 1, 2 and 6, and the sub-filters under the "more" group
        // use types 6, 7 and 8.
        binding.searchFilterView.setFilters(
            listOf(
                SortFilterInfo(text = getString(pdb.app.wording.R.string.common_new), type = 1),
                SortFilterInfo(
                    text = getString(pdb.app.wording.R.string.common_top),
                    type = 2,
                    subFilters = SortFilterHelper.getTopSelections(requireContext())
                ),
                SortFilterInfo(
                    text = getString(pdb.app.wording.R.string.common_more),
                    type = 6,
                    subFilters = listOf(
                        SortFilterInfo(
                            text = getString(pdb.app.wording.R.string.common_best),
                            type = 6
                        ),
                        SortFilterInfo(
                            text = getString(pdb.app.wording.R.string.common_debate),
                            type = 7
                        ),
                        SortFilterInfo(
                            text = getString(pdb.app.wording.R.string.common_mime),
                            type = 8
                        )
                    ),
                    drawableId = pdb.app.base.R.drawable.ic_sort_filter,
                    mode = 1
                ),
            )
        )
        viewModel.bindAd(requireContext(), lifecycle)
        binding.searchFilterView.onSortFilterClick = { applySortFilter(it) }
        // A pull-to-refresh reapplies the currently selected filter, so the reload keeps the same
        // sort and range.
        binding.refreshLayout.setOnRefreshListener {
            applySortFilter(binding.searchFilterView.selectedFilter)
        }
        // Retrying after an error resets the adapter directly and leaves the view model's sort and
        // range as they were.
        binding.stateLayout.setOnErrorRetryClick { commentsAdapter.reset(true) }
        // The id is set before withLoadMore, which is asked to trigger an initial load through
        // loadMoreFlow.
        viewModel.setProfileId(profileId)
        // Because autoAppendData is off, the visible rows are set by StateCollector from the view
        // model's state.
        commentsAdapter.withLoadMore(
            lifecycle,
            triggerInitialLoad = true,
            autoAppendData = false,
            loadStateListener = { count, it ->
                if (!(binding.refreshLayout.isRefreshing() || binding.refreshLayout.isLoading())) {
                    // The state layout changes only when no refresh or load-more is running. Any
                    // loaded rows force NONE: a count of 0 with an error shows the error view,
                    // while a count of 5 hides it.
                    binding.stateLayout.setCurrentState(if (count > 0) LoadState.NONE else it.state)
                }
                if (it.state != LoadState.LOADING) {
                    // Any state other than LOADING ends the refresh animation, including empty and
                    // error states.
                    binding.refreshLayout.finishRefresh()
                }
                if (it.reset) {
                    binding.personalityFeeds.scrollToItem(0)
                }
            },
            loadMoreAction = { viewModel.loadMoreFlow() }
        ).also {
            // A 200dp blank space is appended after the comments in the combined adapter.
            it.addAdapter(EmptySpaceAdapter(height = 200.dp(requireContext())))
            binding.personalityFeeds.setAdapter(it)
        }

        // Each collector runs in its own launch because collect suspends, so a single launch would
        // never reach the later collectors.
        launchInLifecycle {
            viewModel.state.collect(StateCollector())
        }
        launchInLifecycle {
            sharedViewModel(ProfileShareState::class.java, true).analysisState.collect(DetailCollector())
        }
        launchInLifecycle {
            AppEvents.subscribe<BusEvent>(CommentEventListener())
        }
    }

    /**
     * Falls back to solid_white_35 when the shared profile state has no theme color.
     */
    fun profileColor(): Int {
        return sharedViewModel(ProfileShareState::class.java, true).themeColor()
            ?: getColorCompat(pdb.app.base.R.color.solid_white_35)
    }

    override fun onItemClick(adapter: BaseAdapter<*>, view: View, position: Int) {
        if (adapter is CommentsAdapter) {
            // Clicks on rows that are not a ContentItem are ignored.
            val item = adapter.getItem(position) as? ContentItem ?: return
            when (view.id) {
                pdb.app.profilebase.R.id.layoutCommentCell, pdb.app.profilebase.R.id.tvCommentContent ->
                    Router.toAnalysis(item.id(), profileId, primaryColor = profileColor())

                pdb.app.profilebase.R.id.ivMore -> {
                    val showPinAction = item.isPin()!!
                    // Moderators flag pin rights in bit 0 of the "modType" badge data
                    val modBadge = UserContext.requireContext.userInfoFlow().value
                        ?.roleBadges()
                        ?.firstOrNull { it.type == "mod" }
                    val modType = modBadge?.dataMap?.get("modType") as? Number
                    // Only bit 0 of modType counts. For example, 3 and 1 gives 1, so the user is a
                    // moderator; 2 and 1 gives 0. A missing badge or modType counts as 0.
                    val isModerator = ((modType?.toInt() ?: 0) and 1) != 0
                    // Non-moderators may pin only on a PDB page whose contributor is the current
                    // user. Because of the short-circuit, the profile lookup runs only for
                    // non-moderators.
                    val canPin = isModerator || run {
                        val profile = sharedViewModel(ProfileDetailViewModel::class.java, true)
                            .profileStateFlow.value.data?.profile
                        profile != null && profile.isPDBPage &&
                            UserContext.isCurrentUser(profile.contributor?.id)
                    }
                    // isFollowing receives the item's pin state when pinning is allowed, and null
                    // otherwise.
                    viewModel.moreAction(
                        childFragmentManager, item, view, position,
                        isFollowing = if (canPin) showPinAction else null,
                    )
                }

                // Clicks on the feed cell itself and on the vote controls do nothing here.
                R.id.layoutPersonalityFeed -> Unit
                pdb.app.profilebase.R.id.ivVote, R.id.tvVoteCount -> Unit
                pdb.app.profilebase.R.id.ivComment, R.id.tvCommentCount -> {
                    // This opens the same analysis as a content click, but also passes the item id
                    // as the tag.
                    Router.toAnalysis(item.id(), profileId, tag = item.id(), primaryColor = profileColor())
                }
            }
        }
    }

    /**
     * Events are checked in order. A matching top-level removal or edit returns early, and every
     * other event falls through to the next check.
     */
    inner class CommentEventListener : (BusEvent) -> Unit {
        override fun invoke(it: BusEvent) {
            if (it is CommentRemovedEvent) {
                // comment removed
                if (it.boardId == profileId) {
                    // Only removals of top-level comments (no commentId) change this list and lower
                    // the reply count by one. Reply removals fall through to the checks below.
                    if (it.commentId.isNullOrEmpty()) {
                        commentsAdapter.onCommentRemoved(it)
                        viewModel.increaseReplyCount(-1)
                        return
                    }
                }
            }
            // Only edits of the analysis itself (no replyId) on this profile update the list.
            if (it is EditAnalysisBusEvent) {
                if (it.profileId == profileId) {
                    if (it.replyId.isNullOrEmpty()) {
                        commentsAdapter.updateComment(it)
                        return
                    }
                }
            }
            if (it is SavedStateEvent) {
                // Saved-state changes are applied for any analysis-type content, with no check on
                // the profile.
                if (it.type == ContentType.ANALYSIS.text) {
                    commentsAdapter.updateSavedState(it)
                }
            }
        }

    }

    inner class StateCollector : FlowCollector<PagedResult<ListItem>> {
        override suspend fun emit(state: PagedResult<ListItem>) {
            // The list scrolls to the top after a reset, or when rows first arrive in an empty
            // adapter, for example a first page of 20 loading into 0 rows.
            val shouldScrollTop = state.reset ||
                (commentsAdapter.itemCount <= 0 && state.items.orEmpty().isNotEmpty())
            commentsAdapter.setItems(state.items.orEmpty())
            if (shouldScrollTop) {
                binding.personalityFeeds.scrollToPosition(0)
            }
            if (state.reset) {
                // After a reset, the row at position 0 is rebound as well.
                commentsAdapter.notifyItemChanged(0)
            }
        }
    }

    inner class DetailCollector : FlowCollector<AnalysisDetailData?> {
        override suspend fun emit(analysis: AnalysisDetailData?) {
            // A null emission returns before anything is prepended. Each non-null emission is
            // passed to prependItems.
            commentsAdapter.prependItems(
                items = listOf(analysis ?: return)
            )
        }
    }

    /**
     * The selected node's key becomes the sort. The range is the parent's key only when the node's
     * id is 2 and it has a parent; every other case uses typeKey(100).
     */
    private fun applySortFilter(categoryNode: CategoryNode) {
        viewModel.reset(
            sort = SortFilterHelper.nodeKey(categoryNode),
            range = if (categoryNode.id() == 2) {
                categoryNode.parent?.let { SortFilterHelper.nodeKey(it) } ?: SortFilterHelper.typeKey(100)
            } else {
                SortFilterHelper.typeKey(100)
            }
        )
        // The view model is reset first, so the refresh requested here loads with the new sort and
        // range.
        commentsAdapter.requestRefresh()
    }

    companion object {

        /**
         * Stores the profile id under "id", the key that profileId reads back.
         */
        fun newInstance(profileId: String): ProfilePersonalityFragment {
            return ProfilePersonalityFragment().apply {
                arguments = Bundle().also {
                    it.putString("id", profileId)
                }
            }
        }
    }

    /**
     * When the root is a StateLayout, the binding targets its content view, falling back to the
     * root view if contentView returns null.
     */
    private class BindingProvider : (Fragment) -> FragmentProfilePersonalityBinding {
        override fun invoke(fragment: Fragment): FragmentProfilePersonalityBinding {
            val rootView = fragment.requireView()
            return if (rootView is StateLayout) {
                FragmentProfilePersonalityBinding.bind(rootView.contentView() ?: fragment.requireView())
            } else {
                FragmentProfilePersonalityBinding.bind(fragment.requireView())
            }
        }
    }
}
