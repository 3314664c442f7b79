/*
 * Shows one user's moments as a list with an "all posts" header row, an empty view offering to add
 * a moment, and a per-moment menu and vote controls. onViewCreated builds the MomentsAdapter and
 * wraps it with load-more paging fed by viewModel.loadMomentsFlow. It then collects three streams:
 * vote changes from uiState, the moments state from uState, and comment-count events from
 * AppEvents. Rows are submitted from the moments list in uState rather than appended from pages.
 * Deletes and votes are sent to the shared HomeUserProfileViewModel and come back as new state.
 */
package pdb.app.user

import android.content.res.ColorStateList
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.core.widget.TextViewCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import kotlinx.coroutines.flow.collectLatest
import pdb.app.base.R as BaseR
import pdb.app.base.common.PickImages
import pdb.app.base.router.BasicCoverNameInfo
import pdb.app.base.router.Router
import pdb.app.base.ui.BaseAdapter
import pdb.app.base.ui.CustomViewAdapter
import app.base.ui.popup.MenuPopup
import pdb.app.base.wigets.EmptyView
import pdb.app.base.wigets.LoadStatusView
import pdb.app.base.wigets.PBDTextView
import pdb.app.base.wigets.StateLayout
import pdb.app.common.BaseUserFragment
import pdb.app.common.UserContext
import pdb.app.profilebase.R as ProfileR
import pdb.app.common.R as CommonR
import pdb.app.repo.common.VoteType
import pdb.app.repo.post.Post
import pdb.app.repo.user.Moment
import pdb.app.user.databinding.FragmentUserMomentsTabBinding
import pdb.app.user.moments.MomentsAdapter
import pdb.app.wording.R as WordingR
import unnamed.AppEvents
import unnamed.ItemClickListener
import unnamed.Refreshable
import unnamed.LaunchHelper
import unnamed.LoadState
import unnamed.PostCommentCountBusEvent
import unnamed.ViewBindingProperty
import unnamed.collectWithFlag
import unnamed.ifChanged
import unnamed.dp

class UserMomentsTabFragment :
    BaseUserFragment<HomeUserProfileViewModel>(
        R.layout.fragment_user_moments_tab, HomeUserProfileViewModel::class.java, true
    ), ItemClickListener, Refreshable {

    companion object {
        /**
         * The uid is stored under "uid", which userId reads. A fragment built without this
         * argument throws on the first read of userId because of the !! there.
         */
        fun newInstance(uid: String): UserMomentsTabFragment {
            return UserMomentsTabFragment().apply {
                arguments = Bundle().apply {
                    putString("uid", uid)
                }
            }
        }
    }

    /**
     * Kept so onRefresh and the click handlers can reach the adapter. It is null until
     * onViewCreated runs; before that onRefresh does nothing and the click handlers return early.
     */
    private var momentsAdapter: MomentsAdapter? = null

    // Binds to the StateLayout's content view when the root view is wrapped in one
    private val binding: FragmentUserMomentsTabBinding by ViewBindingProperty { fragment: Fragment ->
        val root = fragment.requireView()
        if (root is StateLayout) {
            // If the StateLayout has no content view, the binding falls back to the root view
            // itself.
            FragmentUserMomentsTabBinding.bind(root.contentView() ?: fragment.requireView())
        } else {
            FragmentUserMomentsTabBinding.bind(fragment.requireView())
        }
    }
    /**
     * Read lazily from the arguments on first use, so it needs a fragment made through
     * newInstance.
     */
    private val userId by lazy { requireArguments().getString("uid")!! }

    /**
     * Registered as a property initializer, because an activity result launcher must be registered
     * before the fragment is started.
     */
    private val pickImagesLauncher = registerForActivityResult(PickImages()) {
        onImagesPicked(it)
    }

    private fun onImagesPicked(images: List<Uri>?) {
        // Only the first picked image is used; a null result or an empty list leaves without
        // routing.
        val selectedImage = images?.firstOrNull() ?: return
        Router.toCreatePost(null, null, null, null, selectedImage, "moment_post")
    }

    private fun onAddMomentClick(it: View) {
        pickImagesLauncher.launch(Unit)
    }

    private fun onAllPostsClick(it: View) {
        // If user info has not loaded yet, the name falls back to an empty string and the cover to
        // null.
        Router.toUserCommunity(
            BasicCoverNameInfo(
                /* id = */ userId,
                /* name = */ viewModel.userInfo.value.data?.username ?: "",
                /* coverUrl = */ viewModel.userInfo.value.data?.coverUrl()
            )
        )
    }

    private fun onMomentDeleteClick(moment: Moment, v: View) {
        // Only the delete menu item acts; any other clicked id is ignored.
        if (v.id == BaseR.id.common_delete) {
            viewModel.deleteMoment(userId, moment.id)
        }
    }

    override fun onRefresh() {
        momentsAdapter?.requestRefresh()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val userId = userId
        val isCurrentUser = UserContext.isCurrentUser(userId)
        val adapter = MomentsAdapter(isCurrentUser).also {
            momentsAdapter = it
        }.apply {
            setItemViewProvider(this@UserMomentsTabFragment)
        }
        // Same check as isCurrentUser; it picks whether the owner's or a visitor's empty hint is
        // shown.
        val isEmptyMine = UserContext.isCurrentUser(userId)
        val loadFailed = EmptyView(requireContext()).apply {
            setText(
                if (isEmptyMine) getString(WordingR.string.user_moment_empty_mine_hint)
                else getString(WordingR.string.user_moment_empty_others_hint)
            )
            // action may be null, in which case no button is wired; otherwise it opens the image
            // picker to start a new moment.
            action?.setOnClickListener { onAddMomentClick(it) }
        }
        // Passed to withLoadMore as its status view, with loadFailed as the empty view; a retry
        // click reloads through adapter.retry.
        val loadStatusView = LoadStatusView(
            requireContext(),
            minHeightDp = 100,
            customEmptyView = loadFailed,
            showEmptyView = true,
            showOnNoMore = false
        ).apply {
            onErrorRetryClick = {
                adapter.retry()
            }
        }
        val allPostsView = PBDTextView(requireContext()).apply {
            // INVISIBLE rather than GONE keeps the header's height while there are no moments. The
            // uState collector below makes it visible once the moments list is non-empty.
            visibility = View.INVISIBLE
            setTextSize(12f)
            setFontWeight(500)
            setText(WordingR.string.all_posts)
            gravity = Gravity.END or Gravity.CENTER_VERTICAL
            setTextColor(LaunchHelper.getColor(this@UserMomentsTabFragment, BaseR.color.gray_02))
            val verticalPadding = 8.5.dp()
            val sidePadding = 16.dp()
            // Keeps the existing left padding. The right arrow drawable set below is tinted
            // gray_02 to match the text.
            setPadding(paddingLeft, verticalPadding, sidePadding, verticalPadding)
            TextViewCompat.setCompoundDrawableTintList(
                this,
                ColorStateList.valueOf(LaunchHelper.getColor(this@UserMomentsTabFragment, BaseR.color.gray_02))
            )
            setCompoundDrawablesWithIntrinsicBounds(0, 0, BaseR.drawable.ic_arrow_16, 0)
            setOnClickListener(::onAllPostsClick)
        }
        binding.list.layoutManager = LinearLayoutManager(requireContext())
        // The wrapper does not trigger the first load itself; the lambda supplies the moments flow
        // for this userId.
        binding.list.adapter = adapter.withLoadMore(
            lifecycle = viewLifecycleOwner.lifecycle,
            triggerInitialLoad = false,
            loadMoreThreshold = -1,
            showFooterEnd = false,
            // The rows come from the model's moments below, so pages are not appended too.
            autoAppendData = false,
            statusView = loadStatusView
        ) { viewModel.loadMomentsFlow(userId) }.apply {
            // Inserted at index 0 so the "all posts" row sits above every moment row.
            addAdapter(0, CustomViewAdapter(content = { allPostsView }))
        }
        launchInLifecycle {
            viewModel.uiState.collectLatest {
                // Only states carrying a vote operation change the adapter. collectLatest drops
                // handling of an older state when a newer one arrives.
                it.likeVoteOP?.let {
                    adapter.applyVoteChange(it)
                }
            }
        }
        launchInLifecycle {
            viewModel.uState.collectWithFlag { state, flag ->
                state.momentsState.ifChanged(flag) { st ->
                    val scrollToTop =
                        !adapter.hasMoreData() || adapter.itemCount <= 0 || st?.scrollToMomentTop == true
                    // scrollToTop is computed above, before the new list is submitted. It is true
                    // when the adapter has no more pages, has no items, or the state asks to
                    // scroll to the top. So a first load with itemCount 0 scrolls to the top,
                    // while a new page with more still to come keeps the position.
                    when (st?.state) {
                        LoadState.LOADING -> showLoading()
                        else -> dismissLoading()
                    }
                    st?.moments?.apply {
                        allPostsView.visibility = if (isEmpty()) View.INVISIBLE else View.VISIBLE
                        adapter.submitItemsWithCallback(this) {
                            // This runs after the submitted list is applied. The view check avoids
                            // touching binding once the view is gone, where requireView would
                            // throw.
                            if (scrollToTop && this@UserMomentsTabFragment.view != null) {
                                binding.list.scrollToPosition(0)
                            }
                        }
                    }
                }
            }
        }
        launchInLifecycle {
            AppEvents.collect {
                // Other event types on the bus are ignored here.
                if (it is PostCommentCountBusEvent) {
                    adapter.applyCommentCountChange(it)
                }
            }
        }
    }

    /**
     * The menu has a single delete item. Its click reports the chosen view, which
     * onMomentDeleteClick matches by id.
     */
    fun showMomentMenu(moment: Moment, v: View) {
        val menuItems = listOf(
            MenuPopup.MenuItem(
                BaseR.id.common_delete,
                getString(WordingR.string.user_remove_from_moments),
                BaseR.drawable.ic_eye_hide,
                LaunchHelper.getColor(this, BaseR.color.gray_01),
            )
        )
        val popup = MenuPopup(requireContext()).showMenus(menuItems, gravity = Gravity.END) {
            onMomentDeleteClick(moment, it)
        }
        popup.showAt(v)
    }

    // The adapter's holders report every click, of the row or of its buttons, here.
    override fun onItemClick(adapter: BaseAdapter<*>, view: View, position: Int) = onItemChildClick(adapter, view, position)

    override fun onItemChildClick(
        adapter: BaseAdapter<*>, view: View, position: Int
    ) {
        // Clicks from the header CustomViewAdapter or any other adapter are ignored.
        if (adapter is MomentsAdapter) {
            when (view.id) {
                // All three ids open the same menu, including the removed-resource label, so a
                // removed moment can still be taken off the list.
                R.id.ivFeedMore, R.id.tvResourceRemoved, ProfileR.id.ivMore -> {
                    // show menu
                    val moment = momentsAdapter?.getItem(position) ?: return
                    showMomentMenu(moment, view)
                }

                ProfileR.id.ivVote, ProfileR.id.tvVoteCount -> {
                    val moment = momentsAdapter?.getItem(position) ?: return
                    // Moments whose target is not a Post give null here and are skipped.
                    val post = moment.requireTarget<Post>() ?: return

                    // The up vote toggles on the post's current state: if not voted up it likes,
                    // otherwise it undoes the like, passing the row position to the model.
                    if (!post.isVoteUp()) {
                        // like
                        viewModel.likeOP(post.boardId(), post.id(), null, position, VoteType.up())
                    } else {
                        // undo like
                        viewModel.undoLikeOP(post.boardId(), post.id(), null, position, VoteType.up())
                    }
                }

                CommonR.id.ivDownVote, CommonR.id.tvDownVoteCount -> {
                    val moment = momentsAdapter?.getItem(position) ?: return
                    val post = moment.requireTarget<Post>() ?: return

                    // The down vote toggles the same way on isVoteDown alone, using VoteType.down
                    // for both the vote and its undo.
                    if (!post.isVoteDown()) {
                        viewModel.likeOP(post.boardId(), post.id(), null, position, VoteType.down())
                    } else {
                        viewModel.undoLikeOP(post.boardId(), post.id(), null, position, VoteType.down())
                    }
                }
            }
        }
    }
}
