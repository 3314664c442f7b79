/*
 * Shows a community feed in a RecyclerView and keeps it in step with the view model and app-wide
 * events. On view creation the list is wired to a FeedsAdapter wrapped with load-more, and two
 * lifecycle-bound coroutines start: one collects recommendedFeeds and replaces the adapter's rows,
 * and the other routes AppEvents bus events to the adapter or view model. Taps on a post's
 * controls become vote, undo-vote, more-action, follow or chat calls on the view model.
 * Reselecting the tab scrolls to the top, and a quick second reselect also starts a
 * pull-to-refresh.
 */
package pdb.app.community

import android.os.Bundle
import android.os.SystemClock
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import kotlinx.coroutines.flow.FlowCollector
import pdb.app.base.R as BaseR
import pdb.app.base.router.Router
import pdb.app.base.ui.BaseAdapter
import pdb.app.base.wigets.LoadStatusView
import pdb.app.base.wigets.StateLayout
import pdb.app.base.wigets.UserFollowStateView
import pdb.app.common.BaseUserFragment
import pdb.app.common.R as CommonR
import pdb.app.common.UserContext
import pdb.app.common.track.Track
import pdb.app.community.databinding.FragmentHomeCommunityBinding
import pdb.app.profilebase.FeedsAdapter
import pdb.app.profilebase.R as ProfileBaseR
import pdb.app.repo.common.VoteType
import pdb.app.repo.community.CommunityPost
import unnamed.AppEvents
import unnamed.BusEvent
import unnamed.ContentItem
import unnamed.JoinBoardBusEvent
import unnamed.NativeAdPool
import unnamed.OnItemClickListener
import pdb.app.base.ui.PagedResult
import unnamed.PostCommentCountBusEvent
import unnamed.RelationEvent
import unnamed.ResetEvent
import unnamed.SavedEvent
import unnamed.ScrollToPostEvent
import unnamed.StatusBarUtils
import unnamed.ViewBindingDelegate
import unnamed.TabReselectable
import unnamed.VoteBusEvent
import unnamed.ColorUtils
import unnamed.FeedItem
import unnamed.ResultState
import unnamed.ContentType as UserListType
import unnamed.isDarkMode
import unnamed.isFollowing
import unnamed.startChat

class HomeCommunityRegionFragment :
    BaseUserFragment<HomeCommunityViewModel>(
        R.layout.fragment_home_community,
        HomeCommunityViewModel::class.java,
        true
    ),
    OnItemClickListener,
    View.OnClickListener,
    TabReselectable {
    /**
     * Acts only when the fragment becomes visible, re-applying a status bar style that matches the
     * activity's dark mode; nothing happens when it is hidden or when no activity is attached.
     */
    override fun onVisibilityChanged(visible: Boolean) {
        if (visible) {
            activity?.let {
                StatusBarUtils.applyStatusBarStyle(it, it.isDarkMode())
            }
        }
    }

    /**
     * Resolved through BindingFactory, so it can only be read once the fragment's view exists.
     */
    private val binding by ViewBindingDelegate(BindingFactory())
    /**
     * Lazy per fragment instance, so the same adapter and its rows are reused if the view is
     * recreated.
     */
    private val feedsAdapter: FeedsAdapter by lazy {
        FeedsAdapter(
            showVotes = true,
            showBookmark = true,
            adBackgroundColor = BaseR.color.content_bg,
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        UserContext.requireContext
        with(binding) {
            root.verticalGesture = true
            // With no item animator, whole-list replacements and in-place vote or follow updates
            // redraw without change animations.
            feedsRecycler.itemAnimator = null
            viewModel.bindLifecycle(requireContext(), lifecycle)
            feedsRecycler.layoutManager = LinearLayoutManager(requireContext())
            // The refresh indicator is closed right after the reload is requested, without waiting
            // for new data to arrive.
            refreshLayout.setOnRefreshListener {
                viewModel.retry()
                feedsAdapter.requestRefresh()
                it.finishRefresh()
            }

            feedsAdapter.itemViewProvider = this@HomeCommunityRegionFragment
            stateLayout.setOnErrorRetryClick {
                feedsAdapter.reset(true)
            }
            // With autoAppendData off, the visible rows come from the recommendedFeeds collector
            // below, which replaces the whole list each time. The load-more action ignores its
            // argument and only asks the view model for the next topicStream.
            feedsRecycler.adapter = feedsAdapter
                .withLoadMore(
                    lifecycle = lifecycle,
                    autoAppendData = false,
                    showFooterEnd = false,
                    showLoadingItem = false,
                    statusView = LoadStatusView(requireContext(), minHeightDp = 100),
                    loadMoreAction = { _ ->
                        viewModel.topicStream()
                    }
                )

            // Both collectors run in launchInLifecycle, so they are tied to the fragment's
            // lifecycle rather than running on their own.
            launchInLifecycle {
                viewModel.recommendedFeeds.collect(
                    PostListCollector()
                )
            }

            launchInLifecycle {
                AppEvents.collect(
                    handler = UiEventHandler()
                )
            }
        }
    }

    /**
     * Only the inbox action is handled; clicks from any other view id are ignored.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            BaseR.id.appTopBaInboxAction -> {
                Router.toInbox()
            }
        }
    }

    /**
     * Starts at creation time, so the first reselect is measured against when the fragment was
     * built.
     */
    private var lastTapTime: Long = SystemClock.uptimeMillis()
    private var tapCount = 0
    override fun onTabReselected() {
        with(binding) {
            feedsRecycler.scrollToPosition(0)

            // A repeated tap within 500 ms also starts a refresh
            val now = SystemClock.uptimeMillis()
            tapCount += 1
            // Example: a reselect makes tapCount 1, so no refresh. A second one 300 ms later makes
            // it 2 with a 300 ms gap, which starts autoRefresh unless a refresh is already
            // running, and resets the count to 0. If the second tap came 800 ms later instead, the
            // count stays at 2, so any later tap within 500 ms triggers the refresh.
            if (tapCount > 1 && now - lastTapTime < 500) {
                if (!refreshLayout.isRefreshing) {
                    refreshLayout.autoRefresh()
                }
                tapCount = 0
            }
            // Updated on every reselect, so the 500 ms window always runs from the previous tap.
            lastTapTime = now
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        feedsAdapter.flushThrottler()
    }

    override fun onItemClick(adapter: BaseAdapter<*>, view: View, position: Int) {
        if (adapter is FeedsAdapter) {
            // Rows that are not CommunityPost items are ignored.
            val item = adapter.getItem(position) as? CommunityPost ?: return
            when (view.id) {
                ProfileBaseR.id.ivFeedMore -> {
                    viewModel.moreAction(
                        parentFragmentManager,
                        item as ContentItem,
                        view,
                        position,
                    )
                }

                ProfileBaseR.id.ivVote, ProfileBaseR.id.tvVoteCount -> {
                    // Acts as a toggle: a post the user has not up-voted gets an up vote, and one
                    // already up-voted has the up vote undone. The same post id and position are
                    // sent either way.
                    if (!item.isVoteUp()) {
                        viewModel.likeOP(
                            boardId = item.boardId() ?: "",
                            postId = item.id(),
                            replyId = null,
                            position = position,
                            voteType = VoteType.up()
                        )
                    } else {
                        viewModel.undoLikeOP(
                            boardId = item.boardId() ?: "",
                            postId = item.id(),
                            replyId = null,
                            position = position,
                            currentVoteType = VoteType.up()
                        )
                    }
                }

                // Same toggle as the up vote, using the down-vote state and VoteType.down().
                CommonR.id.ivDownVote, CommonR.id.tvDownVoteCount -> {
                    if (!item.isVoteDown()) {
                        viewModel.likeOP(
                            boardId = item.boardId() ?: "",
                            postId = item.id(),
                            replyId = null,
                            position = position,
                            voteType = VoteType.down()
                        )
                    } else {
                        viewModel.undoLikeOP(
                            boardId = item.boardId() ?: "",
                            postId = item.id(),
                            replyId = null,
                            position = position,
                            currentVoteType = VoteType.down()
                        )
                    }
                }

                ProfileBaseR.id.ivFollowChatState -> (view as UserFollowStateView).let {
                    // When the chat action is showing, a chat with the post's author is started.
                    // Otherwise the tap goes to the follow path, which logs a tracking event only
                    // when the author is not yet followed and then lets the view model change the
                    // follow state.
                    if (it.isChatVisible) {
                        ColorUtils.bindLifecycle(view, lifecycle)
                        // The completion handler runs however the coroutine ends (normally, by
                        // error or by cancellation), so the loading state set in run() is always
                        // cleared.
                        launchInLifecycle {
                            FollowUserCoroutine(
                                view = it,
                                post = item
                            ).run()
                        }.invokeOnCompletion(
                            FollowErrorHandler(
                                view = it
                            )
                        )
                    } else {
                        item.author()?.let { user ->
                            if (!isFollowing(user)) {
                                Track.logUserFollowCommunityFeed(user.id)
                            }
                            viewModel.dealUserFollowState(userContext.getUserId(), user, position)
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs on every completion, not only on failure, and ignores the throwable; it just turns the
     * view's loading state off. The view must be a UserFollowStateView.
     */
    class FollowErrorHandler(
        private val view: View
    ) : (Throwable?) -> Unit {
        override fun invoke(error: Throwable?) {
            (view as UserFollowStateView).setLoading(false)
        }
    }

    class FollowUserCoroutine(
        private val view: View,
        private val post: CommunityPost
    ) {
        /**
         * Shows loading before startChat suspends; clearing it is left to the completion handler
         * attached by the caller.
         */
        suspend fun run() {
            (view as UserFollowStateView).setLoading(true)
            startChat(
                targetUserId = post.authorUserId(),
            )
        }
    }

    /**
     * Each bus event is matched by type; types not listed here are ignored.
     */
    inner class UiEventHandler : (@JvmSuppressWildcards BusEvent) -> Unit {
        override fun invoke(event: BusEvent) {
            when (event) {
                is VoteBusEvent -> {
                    feedsAdapter.onVoteEvent(event)
                }

                is PostCommentCountBusEvent -> {
                    feedsAdapter.onCommentCountEvent(event)
                }

                is SavedEvent -> {
                    // Only saves whose category matches the POST content type reach the adapter.
                    if (event.category() == UserListType.POST.text) {
                        feedsAdapter.onSavedEvent(event)
                    }
                }

                is ScrollToPostEvent -> {
                    // Scroll requests that carry non-empty text are skipped; only those with null
                    // or empty text move the list.
                    if (!event.text().isNullOrEmpty()) return
                    feedsAdapter.scrollToPost(event)
                }

                is JoinBoardBusEvent -> {
                    viewModel.onEvent(event)
                }

                is ResetEvent -> {
                    // On a reset, the list becomes the single item from cursor() and scrolls back
                    // to the top.
                    if (event.isReset()) {
                        feedsAdapter.replaceItems(listOf(event.cursor()))
                        binding.feedsRecycler.scrollToPosition(0)
                    }
                }

                is RelationEvent -> {
                    feedsAdapter.onRelationEvent(event)
                }
            }
        }
    }

    inner class PostListCollector : FlowCollector<ResultState<List<FeedItem>>> {
        override suspend fun emit(value: ResultState<List<FeedItem>>) {
            // States with null data, such as loading or error, leave the current rows in place;
            // any non-null list replaces them entirely.
            val items = value.data ?: return
            feedsAdapter.replaceItems(items)
        }
    }

    /**
     * When the fragment's root is a StateLayout, the binding is made from its content view,
     * because the layout's own views sit inside it. requireView() throws if the view has not been
     * created yet.
     */
    class BindingFactory : (Fragment) -> FragmentHomeCommunityBinding {
        override fun invoke(fragment: Fragment): FragmentHomeCommunityBinding {
            return if (fragment.requireView() is StateLayout) {
                val contentView =
                    (fragment.requireView() as StateLayout).getContentView()
                FragmentHomeCommunityBinding.bind(contentView)
            } else FragmentHomeCommunityBinding.bind(fragment.requireView())
        }

    }
}
