/*
 * Runs a community home screen: a feed of posts under a header that holds a horizontal board list
 * and, when the CMS reports an active one, a global banner. onViewCreated wires it all: the feed
 * adapter is wrapped in a load-more adapter with a header adapter inserted at position 0, and
 * coroutines collect the view model's feed and board flows, the app event bus and the banner flow
 * to update the adapters. The header and the banner view can be created in either order, so each
 * side attaches the banner if the other already exists, using the shared banner field and the
 * exploreHeader local. Taps on list items reach onItemClick, and taps on the inbox action and the
 * banner reach onClick.
 */
package pdb.app.community

import android.os.Bundle
import android.os.SystemClock
import android.view.View
import android.widget.LinearLayout
import androidx.core.view.children
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.core.view.updatePadding
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import pdb.app.base.router.BasicCoverNameInfo
import pdb.app.base.router.Router
import pdb.app.base.ui.BaseAdapter
import pdb.app.base.ui.CustomViewAdapter
import pdb.app.base.wigets.LoadStatusView
import pdb.app.base.wigets.StateLayout
import pdb.app.base.wigets.UserFollowStateView
import pdb.app.base.wigets.banner.GlobalBanner
import pdb.app.common.BaseUserNoStateFragment
import pdb.app.common.UserContext
import pdb.app.common.track.Track
import pdb.app.community.databinding.FragmentHomeCommunityBinding
import pdb.app.profilebase.FeedsAdapter
import pdb.app.repo.common.VoteType
import pdb.app.repo.community.CommunityPost
import unnamed.AppEvents
import unnamed.BoardChangedBusEvent
import unnamed.BoardItem
import unnamed.Cms
import unnamed.ContentType
import unnamed.ExploreBoardsItem
import unnamed.FragmentViewBindingDelegate
import unnamed.JoinBoardBusEvent
import unnamed.MyCommunityItem
import unnamed.NativeAdPool
import unnamed.OnItemClickListener
import unnamed.PostCommentCountBusEvent
import unnamed.PostRemovedBusEvent
import unnamed.PostScrollBusEvent
import unnamed.RelationBusEvent
import unnamed.SaveBusEvent
import unnamed.StatusBarUtils
import unnamed.TabReselectListener
import unnamed.UpdatePostBusEvent
import unnamed.VoteBusEvent
import unnamed.dp
import unnamed.dpToPx
import unnamed.isDarkMode
import unnamed.isFollowing
import unnamed.ColorUtils
import unnamed.ContentItem
import unnamed.removeFromParent
import unnamed.scaled
import unnamed.startChat
import unnamed.viewUrl

class HomeCommunityFragment : BaseUserNoStateFragment<HomeCommunityViewModel>(R.layout.fragment_home_community, HomeCommunityViewModel::class.java, true), OnItemClickListener, View.OnClickListener,
TabReselectListener {
    /**
     * The root view may be a StateLayout wrapping the real content, so the binding is made on its
     * content view so that the layout's view IDs resolve.
     */
    private val binding by FragmentViewBindingDelegate { fragment ->
        val view = fragment.requireView()
        if (view is StateLayout) {
            FragmentHomeCommunityBinding.bind(view.getContentView())
        } else {
            FragmentHomeCommunityBinding.bind(fragment.requireView())
        }
    }
    /**
     * Created with the fragment instance, not the view, so the same adapter is reused if the view
     * is recreated.
     */
    private val boardsAdapter = HomeBoardsAdapter()
    private val feedsAdapter by lazy {
        FeedsAdapter(
            false,
            -1,
            showVotes = true,
            showComments = true,
            showMenu = true,
            adBackgroundColor = pdb.app.base.R.color.content_bg,
            showAvatar = true,
        )
    }
    /**
     * Created on the first active banner emission and reused for later ones; kept here so a header
     * built later can still attach it.
     */
    private var banner: GlobalBanner? = null

    /**
     * Starts at fragment creation time; together with refreshTapCount it detects a quick repeated
     * tab reselect in onTabReselected.
     */
    private var lastTapTime = SystemClock.uptimeMillis()
    private var refreshTapCount = 0

    /**
     * When this page becomes current, the status bar style is set to match dark mode.
     */
    override fun onVisibilityChanged(isCurrentPage: Boolean) {
        if (isCurrentPage) {
            activity?.run { StatusBarUtils.setStatusBarStyle(this, isDarkMode()) }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            pdb.app.base.R.id.appTopBaInboxAction -> {
                Router.toInbox()
            }

            pdb.app.base.R.id.layoutBanner -> {
                // With no banner data the tap does nothing; a link the router can't handle is
                // opened as a URL instead.
                val banner = Cms.bannerFlow.value.data ?: return
                if (!Router.tryRoute(banner.targetLink)) {
                    viewUrl(requireContext(), banner.targetLink)
                }
            }

            pdb.app.base.R.id.ivBannerClose -> {
                banner?.let {
                    // Only when a banner view exists, the shown banner's id is stored as the last
                    // one closed for this user, and the view is hidden.
                    Cms.bannerFlow.value.data?.id?.let { bannerId -> Cms.setLastClosedBannerId(userContext.getUserId(), bannerId) }
                    it.isVisible = false
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        feedsAdapter.flushThrottler()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // If the binding or the layout-manager cast throws, nothing is saved and the exception is
        // swallowed.
        runCatching {
            // The position counts the header row, because the layout manager sees the concatenated
            // adapter; the restore below scrolls that same adapter, so the indices match.
            outState.putInt("feedPosition", (binding.feedsRecycler.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition())
        }
    }

    override fun onViewCreated(
        view: View, savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Read once here; the board load-more action below keeps using this value for the view's
        // lifetime.
        val userId = UserContext.currentUserId

        binding.root.verticalGesture = true

        // With no item animator, item changes are applied without animation.
        binding.feedsRecycler.itemAnimator = null
        viewModel.bindLifecycle(requireContext(), viewLifecycleOwner.lifecycle)

        // The board list shows only its own loading footer layout, with no empty or no-more views.
        // Each page request uses the userId captured when the view was created. Its rows are the
        // view model's boards (the trending tile first), submitted below, not the loaded pages.
        val loadMoreBoardAdapter = boardsAdapter.withLoadMore(
            lifecycle = lifecycle,
            autoAppendData = false,
            showLoadingItem = false,
            showFooterEnd = false,
            statusLayout = R.layout.item_board_loading,
            loadMoreAction = { viewModel.boardStream(userId) },
        )

        boardsAdapter.requestRefresh()

        binding.feedsRecycler.layoutManager = LinearLayoutManager(requireContext())

        binding.refreshLayout.setOnRefreshListener { layout ->
            viewModel.refreshFeeds()
            boardsAdapter.refresh()
            feedsAdapter.refresh()
            layout.finishRefresh()
        }

        // The fragment is passed to both adapters; its onItemClick handles items from either and
        // tells them apart by adapter type.
        feedsAdapter.setItemViewProvider(this)
        boardsAdapter.setItemViewProvider(this)

        // Set only when the header row is built; the board collector skips updates until
        // boardsView is non-null.
        var boardsView: View? = null
        var tvBoardTitle: View? = null
        var exploreHeader: ExploreHeader? = null

        // Footer view for feed loading and errors; its retry button retries the feed adapter's
        // load.
        val errorLoadingView = LoadStatusView(requireContext(), minHeightDp = 100)
        errorLoadingView.onErrorRetryClick = { feedsAdapter.retry() }
        // The feed adapter doesn't append loaded pages itself; the feedsState collector below
        // replaces its items with the full list each time.
        binding.feedsRecycler.adapter = feedsAdapter.withLoadMore(lifecycle, autoAppendData = false, showLoadingItem = false, showFooterEnd = false, statusView = errorLoadingView, loadMoreAction = {
            viewModel.feedStream()
        }).also { concatAdapter ->
            concatAdapter.addAdapter(
                0, CustomViewAdapter(content = {
                    val header = ExploreHeader(requireContext())
                    header.setBackgroundResource(pdb.app.base.R.color.content_bg)
                    val banner = banner
                    if (banner != null) {
                        // This path only runs if the banner view was created before the header.
                        val lp = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                        // The banner goes at index 0, above the board list, with 16 dp side
                        // margins on this path.
                        lp.marginStart = 16.dp
                        lp.marginEnd = lp.marginStart
                        header.addView(banner, 0, lp)
                    }
                    header.updatePadding(top = 8.dp)
                    exploreHeader = header

                    val rvBoards = header.rvBoards
                    boardsView = rvBoards
                    tvBoardTitle = header.tvBoardTitle
                    rvBoards.adapter = loadMoreBoardAdapter

                    boardsAdapter.submitList(viewModel.postsState.value)

                    header.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
                        binding.root.discardY = (header.measuredHeight + StatusBarUtils.getStatusBarHeight()).toFloat() + resources.getDimensionPixelSize(pdb.app.base.R.dimen.toolbar_height)
                    }

                    header
                })
            )
        }

        // Scroll position saved in onSaveInstanceState, applied once the first feed page arrives.
        var pendingFeedIndex: Int? = savedInstanceState?.getInt("feedPosition", -1)
        // Null data is skipped. The saved position is applied only on the first emission that has
        // data, then cleared; for example a saved 7 scrolls to row 7 once, and later emissions
        // leave the scroll alone.
        launchInLifecycle {
            viewModel.feedsState.collect { result ->
                val data = result.data ?: return@collect
                feedsAdapter.replaceItems(data)
                // The default of -1 and a saved 0 both mean no scroll, since the list already
                // starts at the top.
                if (pendingFeedIndex != null && pendingFeedIndex!! > 0) {
                    binding.feedsRecycler.scrollToPosition(pendingFeedIndex!!)
                }
                pendingFeedIndex = null
            }
        }

        // Before the header exists, the header's builder submits the current value itself. After
        // that, each emission is submitted, and the board list and its title are hidden when the
        // list is empty.
        launchInLifecycle {
            viewModel.postsState.collect {
                if (boardsView != null) {
                    boardsAdapter.submitList(it)
                    boardsView?.isVisible = it.isNotEmpty()
                    tvBoardTitle?.isVisible = it.isNotEmpty()
                }
            }
        }

        launchInLifecycle {
            // Bus events are forwarded to the adapter or view model they affect; event types not
            // listed are ignored.
            AppEvents.subscribe {
                when (it) {
                    is VoteBusEvent -> {
                        feedsAdapter.onVoteEvent(it)
                    }

                    is PostCommentCountBusEvent -> {
                        feedsAdapter.onCommentCountEvent(it)
                    }

                    is SaveBusEvent -> {
                        // Only saves of posts are applied; saves of other content types are
                        // dropped.
                        if (it.contentType() == ContentType.POST.text) {
                            feedsAdapter.onSavedEvent(it)
                        }
                    }

                    is PostScrollBusEvent -> {
                        // Scrolls only for events that carry no comment id.
                        if (it.commentId().isNullOrEmpty()) {
                            feedsAdapter.scrollToPost(it)
                        }
                    }

                    is JoinBoardBusEvent -> {
                        viewModel.onEvent(it)
                    }

                    is PostRemovedBusEvent -> {
                        if (it.isDeleted()) {
                            // The post is removed only if it is in the list (indexOf gives -1
                            // otherwise), but the list scrolls to the top in either case.
                            feedsAdapter.items.indexOf(it.post()).takeIf { index -> index >= 0 }?.let(feedsAdapter::removeItem)
                            binding.feedsRecycler.scrollToPosition(0)
                        }
                    }

                    is RelationBusEvent -> {
                        feedsAdapter.onRelationEvent(it)
                    }

                    is UpdatePostBusEvent -> {
                        feedsAdapter.onTitleEvent(it)
                    }

                    is BoardChangedBusEvent -> {
                        boardsAdapter.reload()
                    }
                }
            }
        }
        // Requests the banner for the current user; the result arrives through bannerFlow,
        // collected below.
        Cms.loadGlobalBanner(userContext.getUserId())
        launchInLifecycle {
            // Null data is ignored and an inactive banner hides any existing view. The first
            // active emission creates the view, and any GlobalBanner already in the header is
            // removed first so only one is shown.
            Cms.bannerFlow.collect {
                val banner = it.data ?: return@collect
                if (banner.isActive) {
                    if (this@HomeCommunityFragment.banner == null) {
                        val globalBanner = GlobalBanner(requireContext())
                        this@HomeCommunityFragment.banner = globalBanner
                        exploreHeader?.let { header ->
                            header.children.filter { child -> child is GlobalBanner }.forEach { child ->
                                child.removeFromParent()
                            }
                            // On this path the side margins are 12 dp and there is a scaled 8 dp
                            // top margin, set apart from the header-builder path.
                            val lp = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                            lp.marginStart = dpToPx(12, requireContext())
                            lp.marginEnd = lp.marginStart
                            lp.topMargin = scaled(8).dp
                            header.addView(globalBanner, 0, lp)
                        }
                        // Both the close icon and the banner body send their taps to onClick,
                        // which tells them apart by view id.
                        globalBanner.binding.ivBannerClose.setOnClickListener(this@HomeCommunityFragment)
                        globalBanner.binding.root.setOnClickListener(this@HomeCommunityFragment)
                    }
                    // Every active emission shows the banner and rewrites its text and image.
                    // isInvisible hides the close icon but keeps its space when the banner can't
                    // be closed.
                    this@HomeCommunityFragment.banner!!.isVisible = true
                    this@HomeCommunityFragment.banner!!.binding.ivBannerClose.isInvisible = !banner.canClose
                    this@HomeCommunityFragment.banner!!.binding.tvTitle.text = banner.title
                    this@HomeCommunityFragment.banner!!.binding.tvDesc.text = banner.content
                    Glide.with(this@HomeCommunityFragment.banner!!).asDrawable().placeholder(pdb.app.base.R.drawable.bg_default_banner).load(banner.backgroundImage?.picURL)
                        .centerCrop().into(this@HomeCommunityFragment.banner!!.binding.bgImg)
                } else {
                    this@HomeCommunityFragment.banner?.isVisible = false
                }
            }
        }
    }

    /**
     * Every reselect scrolls to the top. The count is reset only after a refresh, so after the
     * first reselect any reselect within 500 ms of the previous one refreshes: taps at 0, 700 and
     * 900 ms give counts 1, 2 and 3 and refresh at 900 ms.
     */
    override fun onTabReselected() {
        binding.feedsRecycler.scrollToPosition(0)
        val currentTime = SystemClock.uptimeMillis()
        ++refreshTapCount

        // A repeated reselect within 500 ms starts a refresh.
        if (currentTime - lastTapTime < 500 && refreshTapCount > 1) {
            // A refresh already in progress isn't started again, but the count is still reset.
            if (!binding.refreshLayout.isRefreshing) {
                binding.refreshLayout.autoRefresh()
            }
            refreshTapCount = 0
        }
        lastTapTime = currentTime
    }

    /**
     * Board items route by their type. Feed items act by the id of the tapped child view; taps on
     * other children do nothing.
     */
    override fun onItemClick(adapter: BaseAdapter<*>, view: View, position: Int) {
        if (adapter is HomeBoardsAdapter) {
            adapter.getItem(position).let {
                when (it) {
                    is BoardItem -> {
                        // The unread count is cleared and the row redrawn before navigating, so
                        // the badge is gone on return.
                        it.updateUnread(0)
                        adapter.notifyItemChanged(position)
                        Router.toBoard(it.id)
                    }

                    is ExploreBoardsItem -> {
                        Router.toExploreBoard()
                    }

                    is MyCommunityItem -> {
                        // With no user info loaded, null is passed to the router.
                        Router.toUserCommunity(userContext.userInfoFlow().value?.run {
                            BasicCoverNameInfo(id(), username() ?: "", coverUrl())
                        })
                    }
                }
            }
        } else if (adapter is FeedsAdapter) {
            // Items that aren't CommunityPost are ignored.
            val post = adapter.getItem(position) as? CommunityPost ?: return
            when (view.id) {
                pdb.app.profilebase.R.id.ivFeedMore -> {
                    viewModel.moreAction(parentFragmentManager, post as ContentItem, view, position)
                }

                pdb.app.profilebase.R.id.ivVote, pdb.app.profilebase.R.id.tvVoteCount -> {
                    // Works as a toggle: a post not yet voted up is voted up, otherwise the up
                    // vote is undone. A missing board id is sent as an empty string.
                    if (!post.isVoteUp()) {
                        viewModel.likeOP(post.boardId() ?: "", post.id(), null, position, VoteType.up())
                    } else {
                        viewModel.undoLikeOP(post.boardId() ?: "", post.id(), null, position, VoteType.up())
                    }
                }

                pdb.app.common.R.id.ivDownVote, pdb.app.common.R.id.tvDownVoteCount -> {
                    // The same toggle applied to the down vote.
                    if (!post.isVoteDown()) {
                        viewModel.likeOP(post.boardId() ?: "", post.id(), null, position, VoteType.down())
                    } else {
                        viewModel.undoLikeOP(post.boardId() ?: "", post.id(), null, position, VoteType.down())
                    }
                }

                pdb.app.profilebase.R.id.ivFollowChatState -> {
                    val userFollowStateView = view as UserFollowStateView
                    // The same view either opens a chat or changes the follow state, depending on
                    // which state it shows.
                    if (userFollowStateView.isChatVisible) {
                        ColorUtils.bindLifecycle(userFollowStateView, lifecycle)
                        // The loading state lasts for the coroutine running startChat;
                        // invokeOnCompletion clears it whether the coroutine completes, fails or
                        // is cancelled.
                        launchInLifecycle {
                            userFollowStateView.setLoading(true)
                            startChat(post.authorUserId())
                        }.invokeOnCompletion {
                            userFollowStateView.setLoading(false)
                        }
                    } else {
                        val author = post.author()
                        if (author != null) {
                            val isFollowing = author.isFollowing()
                            // The follow is logged only when the author isn't followed yet, so
                            // unfollows aren't tracked.
                            if (!isFollowing) {
                                Track.logUserFollowUserPage(author.id)
                            }
                            // The adapter position is passed along with the author.
                            viewModel.dealUserFollowState(userContext.getUserId(), author, position)
                        }
                    }
                }
            }
        }
    }
}
