/*
 * Shows a user's following, follower and AI-friend lists as tabs in a pager, with a top bar for
 * the user's name and avatar. A "scene" argument switches it to a single-list picker. In that mode
 * the tab strip is hidden, and tapping a user posts a UserProfileEvent and closes the screen.
 * onViewCreated creates the users adapter first, then builds the tabs and top bar, and only then
 * calls setupSearch, and only for the current user. Search requests go to the view model, and
 * results come back through uiState into the adapter.
 */
package pdb.app.user.relationship

import android.os.Bundle
import android.text.Editable
import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.Glide
import kotlinx.coroutines.flow.collectLatest
import pdb.app.base.R
import pdb.app.base.common.TabPagerAttach
import pdb.app.base.router.BasicCoverNameInfo
import pdb.app.base.ui.BaseAdapter
import pdb.app.base.wigets.LoadStatusView
import pdb.app.base.wigets.StateLayout
import pdb.app.common.BaseUserNoStateFragment
import pdb.app.common.UserContext
import pdb.app.fundation.ai.AIFriendFollowAdapter
import pdb.app.profilebase.UsersAdapter
import pdb.app.repo.user.UserProfile
import pdb.app.user.databinding.FragmentUserFollowListBinding
import unnamed.AppEvents
import unnamed.ItemClickListener
import unnamed.LoadingView
import unnamed.SearchRequest
import unnamed.TopBarAvatarTitle as TopBarContent
import unnamed.UserProfileEvent
import unnamed.ViewBindingProperty
import unnamed.colorOf
import unnamed.FragmentLauncher
import unnamed.Loadable
import unnamed.hideKeyboard as hideSoftInput
import unnamed.protectDoubleClick
import unnamed.startChat

class UserFollowListFragmentFragment :
    BaseUserNoStateFragment<UserFollowListViewModel>(
        pdb.app.user.R.layout.fragment_user_follow_list,
        UserFollowListViewModel::class.java,
        true,
    ),
    View.OnClickListener, ItemClickListener {

    // Binds to the state layout's content view when the root is a StateLayout
    private val binding by ViewBindingProperty { fragment: Fragment ->
        val root = fragment.requireView()
        if (root is StateLayout) {
            // If the StateLayout has no content view yet, this falls back to binding the root
            // itself.
            FragmentUserFollowListBinding.bind(root.contentView ?: fragment.requireView())
        } else {
            FragmentUserFollowListBinding.bind(fragment.requireView())
        }
    }

    /**
     * Stays null until onViewCreated creates it; setupSearch relies on that having already
     * happened.
     */
    private var usersAdapter: UsersAdapter? = null

    /**
     * Int.MIN_VALUE means no scene was given, which is the full three-tab mode; any other value
     * selects a single list. The argument is read once, on first use.
     */
    private val sceneArg: Int by lazy {
        requireArguments().getInt("scene", Int.MIN_VALUE)
    }

    /**
     * Finishes the host directly when it is UserFollowListActivity; any other host gets a back
     * press instead.
     */
    fun dismiss() {
        if (activity is UserFollowListActivity) {
            activity?.finish()
            return
        }
        activity?.onBackPressed()
    }

    /** The list the search runs on (0, 1, else 2): the scene's own list, else the selected page's. */
    private fun shownListType(): Int =
        when (if (sceneArg != Int.MIN_VALUE) sceneArg else binding.pager.currentItem) {
            // In scene mode the pager has only page 0, so sceneArg is used in place of the page
            // index. Examples: no scene with page 1 selected gives 1, and scene 5 gives 2.
            0 -> 0
            1 -> 1
            else -> 2
        }

    fun setupSearch() {
        binding.pager.registerOnPageChangeCallback(
            object : ViewPager2.OnPageChangeCallback() {
                // Re-submits the current trimmed text with the new page's list type, so the
                // results follow the visible tab.
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    viewModel.submitSearchRequest(
                        SearchRequest(
                            binding.searchInput.editText.text?.toString()?.trim()
                                .orEmpty(),
                            shownListType(),
                        ),
                    )
                }
            },
        )
        val tvCancel: TextView =
            binding.searchInput.ensureCancelView(getString(pdb.app.wording.R.string.common_cancel))
        // Stays hidden until a non-empty keyword is typed.
        tvCancel.isVisible = false
        // Clears the text, hides the results list and this button, and closes the keyboard.
        tvCancel.setOnClickListener {
            binding.searchInput.setText("")
            binding.rvSearchResult.isVisible = false
            tvCancel.isVisible = false
            binding.searchInput.editText.hideSoftInput()
        }
        binding.searchInput.setBackgroundColor(colorOf(R.color.bg_03))
        // The results list and cancel button are only ever shown here, never hidden; an empty
        // keyword is still sent to the view model.
        binding.searchInput.textWatcher = { editable: Editable? ->
            val keyword = editable?.toString()?.trim()
            if (!keyword.isNullOrEmpty()) {
                binding.rvSearchResult.isVisible = true
                tvCancel.isVisible = true
            }
            viewModel.submitSearchRequest(
                SearchRequest(
                    keyword.orEmpty(),
                    shownListType(),
                ),
            )
        }
        binding.searchInput.onClearClick = {
            binding.searchInput.editText.hideSoftInput()
        }
        // Text from the key listener is trimmed and submitted the same way as typed text.
        binding.searchInput.setupKeyListener {
            viewModel.submitSearchRequest(
                SearchRequest(
                    it.trim(),
                    shownListType(),
                ),
            )
        }
        binding.rvSearchResult.layoutManager = LinearLayoutManager(requireContext())
        val statusView = LoadStatusView(requireContext(), null, 0, 100)
        // On an error state, retry is delegated to the adapter's own retry.
        statusView.onErrorRetryClick = {
            usersAdapter?.retry()
        }
        // The load-more wrapper asks the view model for the next search page. If usersAdapter were
        // null, the list would get no adapter.
        binding.rvSearchResult.adapter = usersAdapter?.withLoadMore(
            lifecycle,
            showLoadingItem = false,
            showFooterEnd = false,
            showLoadingWhenEmpty = false,
            statusView = statusView,
        ) {
            viewModel.loadMoreSearch()
        }
        // Item-view clicks come back to onItemClick on this fragment.
        usersAdapter?.setItemViewProvider(this)
        launch {
            // collectLatest drops unfinished handling of a state as soon as a newer one arrives.
            viewModel.uiState.collectLatest { state ->
                val users = state.searchResults
                // Null results leave the list untouched. An empty list clears the items but does
                // not hide the view.
                if (users != null) {
                    usersAdapter?.replaceItems(users)
                    if (users.isNotEmpty()) {
                        binding.rvSearchResult.isVisible = true
                    }
                }
                // The status view mirrors the search load state whenever one is present.
                state.searchState?.let { statusView.showState(it) }
            }
        }
    }

    override fun onClick(view: View?) {
        // Only the top bar's back button is handled; other clicks are ignored.
        if (view?.id == R.id.nav_back) {
            dismiss()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing uid argument throws here before any view is set up.
        val uid = requireNotNull(requireArguments().getString("uid"))
        binding.appTopBar.setClickListener(this)
        val title = requireArguments().getString("title")
        val topBarContent = TopBarContent(binding.appTopBar, true, "")
        // In scene mode the adapter is built with clickToUser off, because onItemClick handles the
        // selection instead.
        usersAdapter = UsersAdapter(clickToUser = sceneArg == Int.MIN_VALUE)
        // Names and ids are matched by index. Scene mode passes one of each, with 0 for following,
        // 1 for follower and anything else for AI friends.
        TabPagerAttach(
            tabLayout = binding.tabLayout,
            viewPager = binding.pager,
            tabNames = if (sceneArg != Int.MIN_VALUE) {
                binding.tabLayout.isVisible = false
                when (sceneArg) {
                    0 -> arrayOf(getString(pdb.app.wording.R.string.common_following))
                    1 -> arrayOf(getString(pdb.app.wording.R.string.common_follower))
                    else -> arrayOf(getString(pdb.app.wording.R.string.ai_friends))
                }
            } else {
                arrayOf(
                    getString(pdb.app.wording.R.string.common_following),
                    getString(pdb.app.wording.R.string.common_follower),
                    getString(pdb.app.wording.R.string.ai_friends),
                )
            },
            tabIds = if (sceneArg != Int.MIN_VALUE) {
                binding.tabLayout.isVisible = false
                when (sceneArg) {
                    0 -> arrayOf(R.id.tab_user_following)
                    1 -> arrayOf(R.id.tab_user_follower)
                    else -> arrayOf(R.id.tab_user_ai_friends)
                }
            } else {
                arrayOf(
                    R.id.tab_user_following,
                    R.id.tab_user_follower,
                    R.id.tab_user_ai_friends,
                )
            },
        ).bind(this, { tabId ->
            when (tabId) {
                // The list type passed (0, 1 or 2) uses the same numbering as shownListType; the
                // last flag is true only in scene mode.
                R.id.tab_user_following -> FragmentFollowList.newInstance(uid, 0, sceneArg != Int.MIN_VALUE)
                R.id.tab_user_follower -> FragmentFollowList.newInstance(uid, 1, sceneArg != Int.MIN_VALUE)
                R.id.tab_user_ai_friends -> FragmentFollowList.newInstance(uid, 2, sceneArg != Int.MIN_VALUE)
                else -> throw RuntimeException("unknown tab")
            }
        })


        // Start of top bar
        if (title.isNullOrEmpty()) {
            // With no title, cached cover and name arguments fill the bar at once, and the fetched
            // user info overwrites them when it arrives.
            val info = requireArguments().getParcelable<BasicCoverNameInfo>("id_cover_name")
            if (info != null) {
                Glide.with(this@UserFollowListFragmentFragment).load(info.coverUrl).into(topBarContent.avatarView())
                topBarContent.setTitle(info.username)
            }
            // Request info
            viewModel.init(uid)
            launch {
                viewModel.userInfoFlow.collect {
                    // Emissions without data leave the bar as it is.
                    val value = it.data ?: return@collect
                    Glide.with(this@UserFollowListFragmentFragment).load(value.image?.picURL).into(topBarContent.avatarView())
                    topBarContent.setTitle(value.username)
                }
            }
        } else {
            // An explicit title replaces the avatar and the fetched info entirely.
            topBarContent.avatarView().isVisible = false
            topBarContent.setTitle(title)
        }

        // End of top bar

        // Search
        if (UserContext.isCurrentUser(uid)) {
            // Search is set up only when the shown list belongs to the signed-in user; otherwise
            // the input is hidden.
            setupSearch()
        } else {
            binding.searchInput.isVisible = false
        }
    }

    override fun onItemClick(adapter: BaseAdapter<*>, view: View, position: Int) {
        if (adapter is UsersAdapter) {
            // Picker mode: posts the clicked user, if one exists, and then finishes even when no
            // item was found.
            if (sceneArg != Int.MIN_VALUE) {
                adapter.getItemOrNull(position)?.let { AppEvents.post(UserProfileEvent(it)) }
                FragmentLauncher.finish(this)
                return
            }
            // The chat button blocks repeat taps and shows loading while startChat runs.
            // invokeOnCompletion clears the loading on success, failure or cancellation.
            if (view.id == pdb.app.profilebase.R.id.ivFollowChatState) {
                val user = usersAdapter?.getItemOrNull(position) ?: return
                view.protectDoubleClick(lifecycle)
                launch {
                    (view as? Loadable)?.setLoading(true)
                    startChat(user.id)
                }.invokeOnCompletion {
                    (view as? Loadable)?.setLoading(false)
                }
            }
        } else if (adapter is AIFriendFollowAdapter && sceneArg != Int.MIN_VALUE) {
            (adapter.getItemOrNull(position) as? UserProfile)?.let { AppEvents.post(UserProfileEvent(it)) }
            // AI-friend clicks count only in scene mode. Items that are not a UserProfile post
            // nothing, but the screen still closes.
            FragmentLauncher.finish(this)
        }
    }
}
