/*
 * Shows user search results in a paged list that reloads when the search query changes and keeps
 * follow state in sync with app-wide follow events. The adapter's load-more wrapper pulls pages
 * from the view model's fetchSearchTags flow, and its load-state callback drives the StateLayout.
 * Taps on a row's follow or chat views either toggle follow, update follow state through the view
 * model, or open a chat.
 */
package pdb.app.search.result.users

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import kotlinx.coroutines.flow.map
import pdb.app.base.ui.BaseAdapter
import pdb.app.base.ui.PagedResult
import pdb.app.base.wigets.StateLayout
import pdb.app.base.wigets.UserFollowStateView
import pdb.app.common.BaseUserFragment
import pdb.app.common.UserContext
import pdb.app.common.track.Track
import pdb.app.profilebase.R as ProfileBaseR
import pdb.app.profilebase.UsersAdapter
import pdb.app.search.R
import pdb.app.search.databinding.FragmentSearchUsersResultBinding
import pdb.app.search.result.SearchingResultViewModel
import unnamed.AppEvents
import unnamed.LoadState
import unnamed.Loadable as LoadingView
import unnamed.OnItemClickListener
import unnamed.FollowEvent as RelationChangedEvent
import unnamed.ViewBindingDelegate
import unnamed.isFollowing
import unnamed.startChat as openChat
import unnamed.ColorUtils
import unnamed.toggleFollow

class SearchUsersResultFragment
    : BaseUserFragment<SearchingResultViewModel>(
    R.layout.fragment_search_users_result,
    SearchingResultViewModel::class.java, true
),
    OnItemClickListener {

    private val usersAdapter = UsersAdapter(showFollowState = true)

    // When the root view is wrapped in a StateLayout, bind to its content view.
    private val binding: FragmentSearchUsersResultBinding by ViewBindingDelegate { fragment: Fragment ->
        val root = fragment.requireView()
        if (root is StateLayout) {
            FragmentSearchUsersResultBinding.bind(root.getContentView())
        } else {
            FragmentSearchUsersResultBinding.bind(fragment.requireView())
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.rvUsers.layoutManager = LinearLayoutManager(requireContext())
        binding.rvUsers.adapter = usersAdapter.withLoadMore(
            lifecycle,
            loadStateListener = { count, state ->
                if (count <= 0) {
                    // With no items loaded, the StateLayout shows the reported load state. Once
                    // count is above zero, the state is set to NONE so that a later page's state
                    // does not cover rows already shown.
                    stateLayout.currentState = state.state
                } else {
                    stateLayout.currentState = LoadState.NONE
                }
            },
            loadMoreAction = {
                viewModel.fetchSearchTags().map {
                    // Each emitted page is rebuilt as a PagedResult carrying the same items,
                    // state, reset flag and cursor, which is the type the loadMoreAction returns
                    // to the adapter.
                    PagedResult(
                        items = it.items,
                        state = it.state,
                        reset = it.reset,
                        cursor = it.cursor
                    )
                }
            }
        )
        // Retry from the error view resets the adapter with true.
        stateLayout.setOnErrorRetryClick { usersAdapter.reset(true) }

        usersAdapter.setItemViewProvider(this)

        launch {
            viewModel
                .searchQuery
                .collect {
                    // A null query is skipped; each non-null query triggers a full adapter
                    // refresh.
                    it ?: return@collect
                    usersAdapter.refresh()
                }
        }

        launch {
            AppEvents.observe {
                // Follow events from elsewhere in the app are applied to matching rows; other
                // event types are ignored.
                if (it is RelationChangedEvent) {
                    usersAdapter.updateRelationFromEvent(it)
                }
            }
        }
    }

    override fun onItemClick(adapter: BaseAdapter<*>, view: View, position: Int) {
        // Throws IllegalArgumentException if the click comes from an adapter other than
        // UsersAdapter.
        require(adapter is UsersAdapter)
        val item = adapter.getItem(position)
        when (view.id) {
            ProfileBaseR.id.userStateView -> {
                ColorUtils.bindLifecycle(view, lifecycle)
                toggleFollow(item, view, userContext.getUserId()) {
                    // The search-follow event is tracked only when isFollowing(item) is false at
                    // callback time. The callback's value is then passed to the view model
                    // together with the item and its position.
                    if (!isFollowing(item)) {
                        Track.logUserFollowSearch(item.id)
                    }
                    viewModel.updateFollowState(it, item, position)
                }
            }

            ProfileBaseR.id.ivFollowChatState, ProfileBaseR.id.ivChat -> {
                val chatStateView = view as? LoadingView
                ColorUtils.bindLifecycle(view, lifecycle)
                // On ivFollowChatState, a UserFollowStateView that is not yet showing chat updates
                // follow state with the current user id and returns. Any other case falls through
                // and opens the chat.
                if (view.id == ProfileBaseR.id.ivFollowChatState) {
                    val followState = view as? UserFollowStateView
                    if (followState != null && !followState.chatShown) {
                        launch {
                            viewModel.updateFollowState(UserContext.currentUserId, item, position)
                        }
                        return
                    }
                }
                // Loading is cleared in invokeOnCompletion, so it also ends if openChat fails or
                // the coroutine is cancelled.
                launch {
                    chatStateView?.setLoading(true)
                    openChat(item.id)
                }.invokeOnCompletion {
                    chatStateView?.setLoading(false)
                }
            }
        }
    }
}
