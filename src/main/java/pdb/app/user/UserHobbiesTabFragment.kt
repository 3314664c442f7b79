/*
 * Shows a user's hobbies tab: an activity card strip, two summary folder cards, an AI friend list,
 * and two tabbed collection lists (created and liked) whose rows and states come from the shared
 * HomeUserProfileViewModel. onViewCreated wires every view, adapter and click handler, then starts
 * one lifecycle collector per model stream; those collectors push data into the adapters and
 * toggle visibility. Paging is driven by withLoadMore actions that ask the model to load more,
 * while the rows themselves arrive only through the collected flows. Whenever activity cards,
 * summary cards or the selected tab change, syncLayoutHeights recomputes the height given to both
 * state layouts from the parent's measured height.
 */
package pdb.app.user

import android.content.Intent
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.doOnPreDraw
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filterNotNull
import pdb.app.base.R as BaseR
import pdb.app.base.router.BasicCoverNameInfo
import pdb.app.base.router.Router
import pdb.app.base.ui.BaseAdapter
import pdb.app.base.wigets.PBDTextView
import pdb.app.base.wigets.StateLayout
import pdb.app.common.BaseUserNoStateFragment
import pdb.app.common.UserContext
import pdb.app.common.collections.CreateCollectionSheet
import pdb.app.common.track.Track
import pdb.app.fundation.ai.AIFriendsAdapter
import pdb.app.repo.ai.AIFriendAPIModel
import pdb.app.user.databinding.FragmentUserHobbiesTabBinding
import pdb.app.user.pdbpage.ManagerPDBPageActivity
import pdb.app.wording.R as WordingR
import unnamed.SourceType as CollectionType
import unnamed.FragmentViewBindingDelegate
import unnamed.LoadState
import unnamed.OnItemClickListener
import unnamed.Refreshable
import com.bumptech.glide.Glide
import unnamed.applyVisibility
import unnamed.consume
import unnamed.dp
import unnamed.dpToPx
import unnamed.formatCount
import unnamed.getColorCompat
import unnamed.loadStateCallback
import unnamed.mapTo

class UserHobbiesTabFragment : BaseUserNoStateFragment<HomeUserProfileViewModel>(
    R.layout.fragment_user_hobbies_tab,
    HomeUserProfileViewModel::class.java, true
), OnItemClickListener, View.OnClickListener, Refreshable {

    private val binding: FragmentUserHobbiesTabBinding by FragmentViewBindingDelegate(BindingFactory())

    /**
     * Lazy so the argument is read only after the fragment has its arguments; the !! throws if the
     * fragment was not built through newInstance or otherwise lacks the uid argument.
     */
    private val userIdLazy = lazy { requireArguments().getString(ARG_UID)!! }
    private val userId: String get() = userIdLazy.value

    /**
     * Becoming visible re-runs the height sync, since the parent may have been measured
     * differently while the tab was hidden.
     */
    override fun onVisibilityChanged(visible: Boolean) {
        super.onVisibilityChanged(visible)
        if (visible) {
            refreshSummaryLayout()
        }
    }

    /**
     * The view guard is needed because binding requires a live view; only the profile summary
     * card's visibility decides whether summary height is subtracted.
     */
    fun refreshSummaryLayout() {
        view ?: return
        val summaryVisible = binding.summaryProfile.root.visibility == View.VISIBLE
        syncLayoutHeights(summaryVisible)
    }

    /**
     * Lazy because requireContext is not available at construction; the adapter gets the screen
     * width minus 48 dp, e.g. 1080 px minus 144 px on a 3x screen gives 936.
     */
    private val activitiesAdapterLazy =
        lazy { UserActivitiesAdapter(requireContext().resources.displayMetrics.widthPixels - dpToPx(48, requireContext())) }

    private val activitiesAdapter by activitiesAdapterLazy

    /**
     * The two folder adapters differ only in their constructor flag, which is true just for the
     * liked list; onItemClick tells them apart by identity.
     */
    private val createdAdapter: UserCollectionFolderAdapter = UserCollectionFolderAdapter(false)
    private val likedAdapter: UserCollectionFolderAdapter = UserCollectionFolderAdapter(true)

    /**
     * Any exception thrown while refreshing the AI friend view is caught and dropped, so a refresh
     * never fails because of it.
     */
    override fun onRefresh() {
        super.onRefresh()
        runCatching {
            binding.aiFriendView.refresh()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val isMe = UserContext.isCurrentUser(userId)
        binding.createdCltStateLayout.applyGravityAndTopOffset(1)
        binding.likedCltStateLayout.applyGravityAndTopOffset(1)
        val createdCollections = getString(WordingR.string.common_created)
        val likedCollections = getString(WordingR.string.common_liked)
        binding.layoutFilter.setTabs(listOf(createdCollections, likedCollections))
        // The title is built through PBDTextView.SpanBuilder and wrapped in a SpannedString so the
        // view holds an immutable spanned copy.
        binding.aiFriendView.tvTitle.let {
            val titleBuilder: SpannableStringBuilder = PBDTextView.SpanBuilder {}
            titleBuilder.append(getString(WordingR.string.ai_friend_created_title))
            it.text = SpannedString(titleBuilder)
        }
        val aiAdapter = AIFriendsAdapter()
        // The lambda supplies the flow of AI friends for this userId; the shared AIFriendAPIModel
        // is obtained with the same true flag the fragment's own model uses.
        binding.aiFriendView.bind(
            sharedViewModel(AIFriendAPIModel::class.java, true),
            viewLifecycleOwner, aiAdapter, null
        ) {
            viewModel.aiFriendsFlow(userId)
        }
        binding.aiFriendView.tvTitle.setTextColor(getColorCompat(BaseR.color.gray_04))
        binding.ivAddFolder.setOnClickListener(this)

        binding.ivAddFolder.isVisible = isMe

        binding.summaryProfile.root.setOnClickListener(this)
        binding.summaryLists.root.setOnClickListener(this)
        // Summary content and icons start hidden until defaultCollections emits folder data for
        // them.
        binding.summaryProfile.summaryLayout.applyVisibility(View.GONE)
        binding.summaryLists.summaryLayout.applyVisibility(View.GONE)
        binding.summaryProfile.ivSummaryIcon.applyVisibility(View.INVISIBLE)
        binding.summaryLists.ivSummaryIcon.applyVisibility(View.INVISIBLE)

        // Both lists start GONE.
        binding.rvCollections.applyVisibility(View.GONE)
        binding.rvLikeCollections.applyVisibility(View.GONE)
        binding.ivAddFolder.applyVisibility(if (isMe) View.VISIBLE else View.INVISIBLE)
        // 新建列表卡片的描述默认可见
        binding.layoutCreateCollection.tvDesc.visibility = View.VISIBLE

        binding.layoutCreateCollection.root.setOnClickListener(this)
        // The create-collection card is registered with the created state layout so that layout
        // manages it alongside its own state views.
        binding.createdCltStateLayout.trackViews(
            binding.layoutCreateCollection.root,
        )

        // The listener matches tab labels by string, so the labels passed here must be the same
        // ones given to setTabs; index 0 is the created label.
        binding.layoutFilter.onTabSelectedListener = TabSwitchListener(createdCollections, likedCollections)
        // 默认选中“创建”标签
        binding.layoutFilter.selectTab(0)

        activitiesAdapter.setOnItemClickListener(this)
        binding.rvCards.layoutManager =
            androidx.recyclerview.widget.LinearLayoutManager(
                requireContext(),
                RecyclerView.HORIZONTAL,
                false
            )
        binding.rvCards.adapter = activitiesAdapter
        binding.rvCollections.layoutManager = LinearLayoutManager(requireContext())
        binding.rvLikeCollections.layoutManager = LinearLayoutManager(requireContext())

        // Created rows load immediately, unlike the liked list below, which waits for its tab.
        binding.rvCollections.adapter = createdAdapter.withLoadMore(
            lifecycle = lifecycle,
            showLoadingItem = false,
            showFooterEnd = false,
            // The rows come from the model's lists collected below, so pages are not appended too.
            autoAppendData = false,
            loadStateListener = { size, loadState ->
                // 已有数据时隐藏状态视图和新建列表卡片；自己的空列表不显示空状态
                if (size > 0) {
                    binding.createdCltStateLayout.showState(LoadState.NONE)
                    binding.layoutCreateCollection.root.isVisible = false
                } else {
                    if (loadState.state == LoadState.LOADING || loadState.state == LoadState.ERROR) {
                        binding.createdCltStateLayout.showState(loadState.state)
                    } else {
                        binding.createdCltStateLayout.showState(if (isMe) LoadState.NONE else loadState.state)
                    }
                }
            },
            loadMoreAction = {
                viewModel.loadCreatedCollectionsFlow(userId)
            },
        )

        // triggerInitialLoad is false, so liked collections load only when the liked tab is first
        // selected with an empty adapter.
        binding.rvLikeCollections.adapter = likedAdapter.withLoadMore(
            lifecycle = lifecycle,
            triggerInitialLoad = false,
            showLoadingItem = false,
            showFooterEnd = false,
            autoAppendData = false,
            loadStateListener = binding.likedCltStateLayout.loadStateCallback(),
            loadMoreAction = {
                viewModel.loadLikedCollectionsFlow(userId)
            })

        likedAdapter.setOnItemClickListener(this)
        createdAdapter.setOnItemClickListener(this)

        // Retry clears the model's stored list first, so the retried load starts from a clean list
        // instead of appending to a failed one.
        binding.createdCltStateLayout.setOnErrorRetryClick {
            viewModel.resetCreatedCollections()
            createdAdapter.retry()
        }

        binding.likedCltStateLayout.setOnErrorRetryClick {
            viewModel.resetLikedCollections()
            likedAdapter.retry()
        }

        // Items are replaced on every emission, but the cards' visibility and the height sync
        // change only on SUCCESS, so a loading emission does not hide cards already shown.
        launchInLifecycle {
            // 监听活动列表
            viewModel.pages
                .collect {
                    activitiesAdapter.replaceItems(it.data.orEmpty())
                    if (it.state == LoadState.SUCCESS) {
                        // The description label follows the card strip so both are counted, or
                        // both skipped, by syncLayoutHeights.
                        binding.rvCards.isVisible = it.data.isNullOrEmpty().not()
                        binding.tvActivityDesc.isVisible = binding.rvCards.isVisible
                        refreshSummaryLayout()
                    }
                }
        }

        launchInLifecycle {
            // 监听默认两个文件夹
            viewModel.defaultCollections
                .filterNotNull()
                .collect {
                    val profileFolder = it.profile
                    val listsFolder = it.subcategory

                    if (profileFolder != null) {
                        binding.summaryProfile.root.visibility = View.VISIBLE
                        val coverPicUrl = profileFolder.cover?.picURL
                        // Glide uses a colour as both placeholder and error image, so a missing or
                        // failed cover URL still leaves a tinted icon.
                        Glide.with(this@UserHobbiesTabFragment).load(coverPicUrl)
                            .placeholder(BaseR.color.purple_02)
                            .error(BaseR.color.purple_02)
                            .into(binding.summaryProfile.ivSummaryIcon)
                        binding.summaryProfile.tvSummaryTitle.text = getString(WordingR.string.common_profiles)
                        // itemCount picks the plural form while its formatted value fills the
                        // text, so a count of 1 uses the singular wording.
                        binding.summaryProfile.tvSummarySubtitle.text = resources.getQuantityString(
                            WordingR.plurals.x_items, profileFolder.itemCount(),
                            profileFolder.itemCount().formatCount()
                        )
                    } else {
                        binding.summaryProfile.root.visibility = View.GONE
                    }

                    if (listsFolder != null) {
                        binding.summaryLists.root.visibility = View.VISIBLE
                        val coverPicUrl = listsFolder.cover?.picURL
                        Glide.with(this@UserHobbiesTabFragment).load(coverPicUrl)
                            .placeholder(BaseR.color.orange_02)
                            .error(BaseR.color.orange_02)
                            .into(binding.summaryLists.ivSummaryIcon)
                        binding.summaryLists.tvSummaryTitle.text = getString(WordingR.string.common_lists)
                        binding.summaryLists.tvSummarySubtitle.text = resources.getQuantityString(
                            WordingR.plurals.x_items, listsFolder.itemCount(),
                            listsFolder.itemCount().formatCount()
                        )
                    } else {
                        binding.summaryLists.root.visibility = View.GONE
                    }
                }
        }

        launchInLifecycle {
            // 监听我创建的列表
            viewModel.createdCollections.collect {
                it.data?.let {
                    createdAdapter.replaceItems(it)
                    binding.layoutCreateCollection.root.isVisible = it.isEmpty() && isMe
                }
            }
        }

        launchInLifecycle {
            // 监听 Liked 列表
            viewModel.likedCollections.collect {
                it.data?.let { likeCollections ->
                    likedAdapter.replaceItems(likeCollections)
                }
            }
        }

        launchInLifecycle {
            // 监听 AI 好友列表
            viewModel.uState
                .collectLatest {
                    it.aiFriends.consume { items ->
                        binding.aiFriendView.setAiFriends(items ?: emptyList())
                    }
                }
        }
    }

    /**
     * Measurement is deferred to the next pre-draw of rvCollections so the parent and siblings
     * have measured heights; the view is checked again because the fragment view can be gone by
     * then.
     */
    private fun syncLayoutHeights(summaryVisible: Boolean) {
        view ?: return
        // 获取到父布局，在 rvCollections 下一次绘制前按父布局的测量高度计算列表区域高度
        val parentView = binding.root.parent as? ViewGroup ?: return
        binding.rvCollections.doOnPreDraw {
            if (view == null) return@doOnPreDraw
            val containerHeight = parentView.measuredHeight

            // 1. 活动卡片可见时，减去活动卡片和说明文字的高度
            var availableHeightForContent = containerHeight
            if (binding.rvCards.isVisible) {
                availableHeightForContent = availableHeightForContent -
                    binding.tvActivityDesc.measuredHeight - binding.rvCards.measuredHeight
            }

            // 2. 摘要卡片可见时，减去其高度和顶部外边距
            if (summaryVisible) {
                availableHeightForContent -= binding.summaryProfile.root.measuredHeight
                val layoutParams = binding.summaryProfile.root.layoutParams as? ViewGroup.MarginLayoutParams
                val topMargin = layoutParams?.topMargin ?: 0
                availableHeightForContent -= topMargin
            }

            // A further dp(8) is always taken off, whichever parts are visible.
            availableHeightForContent -= dp(8)

            // 3. 将剩余高度应用到两个状态布局上，高度未变时不请求重新布局
            if (binding.createdCltStateLayout.measuredHeight != availableHeightForContent) {
                val layoutParams = binding.createdCltStateLayout.layoutParams as ConstraintLayout.LayoutParams
                layoutParams.height = availableHeightForContent
                binding.createdCltStateLayout.layoutParams = layoutParams
            }

            if (binding.likedCltStateLayout.measuredHeight != availableHeightForContent) {
                val layoutParams = binding.likedCltStateLayout.layoutParams as ConstraintLayout.LayoutParams
                layoutParams.height = availableHeightForContent
                binding.likedCltStateLayout.layoutParams = layoutParams
            }
        }
    }

    /**
     * Implemented as a function type so it can be assigned to onTabSelectedListener; labels other
     * than the two given are ignored.
     */
    private inner class TabSwitchListener(
        val createdCollections: String,
        val likedCollections: String,
    ) : (View, String) -> Unit {
        override fun invoke(view: View, tabName: String) {
            if (tabName == createdCollections) {
                binding.summaryProfile.root.visibility = View.VISIBLE
                binding.summaryLists.root.visibility = View.VISIBLE
                binding.createdCltStateLayout.visibility = View.VISIBLE
                // INVISIBLE instead of GONE keeps the hidden list laid out, so both state layouts
                // stay measured for the height comparison.
                binding.likedCltStateLayout.visibility = View.INVISIBLE
                binding.layoutCreateCollection.root.isEnabled = true
                binding.layoutCreateCollection.root.alpha = 1f
                syncLayoutHeights(true)
            } else if (tabName == likedCollections) {
                binding.summaryProfile.root.visibility = View.GONE
                binding.summaryLists.root.visibility = View.GONE
                binding.createdCltStateLayout.visibility = View.INVISIBLE
                binding.likedCltStateLayout.visibility = View.VISIBLE
                // On the liked tab the create card is disabled and made transparent without
                // changing its visibility, so its created-tab visibility is kept for when the user
                // switches back.
                binding.layoutCreateCollection.root.isEnabled = false
                binding.layoutCreateCollection.root.alpha = 0f
                syncLayoutHeights(false)
                // The first switch to an empty liked list starts its initial load.
                if (likedAdapter.itemCount == 0) likedAdapter.requestLoad()
            }
        }
    }

    private class BindingFactory : (Fragment) -> FragmentUserHobbiesTabBinding {

        /**
         * When the fragment root is a StateLayout the binding targets its content view, falling
         * back to the root if no content view is found.
         */
        override fun invoke(fragment: Fragment): FragmentUserHobbiesTabBinding {
            // 根布局为 StateLayout 时绑定其内容视图
            val rootView = fragment.requireView()
            val fragmentUserHobbiesTabBinding: FragmentUserHobbiesTabBinding =
                if (rootView is StateLayout) {
                    FragmentUserHobbiesTabBinding.bind(
                        rootView.findContentView() ?: fragment.requireView()
                    )
                } else {
                    FragmentUserHobbiesTabBinding.bind(
                        fragment.requireView()
                    )
                }
            return fragmentUserHobbiesTabBinding
        }
    }

    override fun onClick(view: View?) {
        // Summary cards open the matching default folder by source-type text with an empty third
        // argument; the add icon and the create card both open the same creation sheet.
        when (view?.id) {
            R.id.summaryProfile -> {
                Router.toCollection(userId, CollectionType.PROFILE.text, "")
            }

            R.id.summaryLists -> {
                Router.toCollection(userId, CollectionType.SUBCATEGORY.text, "")
            }

            R.id.ivAddFolder, R.id.layoutCreateCollection -> {
                // 统一处理新建列表的点击
                CreateCollectionSheet.show(parentFragmentManager, null, null, null)
            }
        }
    }

    override fun onItemClick(adapter: BaseAdapter<*>, view: View, position: Int) {
        when (adapter) {
            is UserActivitiesAdapter -> {
                // All activity branches need the profile's user info; if it has not loaded, the
                // click does nothing, including for the page-creation item.
                val activity = adapter.getItem(position)
                val userInfo = viewModel.userInfo.value.data
                    ?: return
                when {
                    // Checked in order: the page-creation type matches case-sensitively, the three
                    // section types ignore case, and isPDBPage is tried only when none matched; a
                    // PDB page without a profile id does nothing.
                    activity.type() == "create_pdb_page" -> {
                        // to PDB Page
                        startActivity(Intent(requireContext(), ManagerPDBPageActivity::class.java))
                        Track.logPdbPageClickStatusZero()
                    }

                    "community".equals(activity.type(), ignoreCase = true) -> {
                        Router.toUserCommunity(userInfo.mapTo {
                            BasicCoverNameInfo(id(), username() ?: "", coverUrl())
                        })
                    }

                    "personality".equals(activity.type(), ignoreCase = true) -> {
                        Router.toUserPersonality(userInfo.mapTo {
                            BasicCoverNameInfo(id(), username() ?: "", coverUrl())
                        })
                    }

                    "database".equals(activity.type(), ignoreCase = true) -> {
                        Router.toUserDatabase(userInfo.mapTo {
                            BasicCoverNameInfo(id(), username() ?: "", coverUrl())
                        })
                    }

                    activity.isPDBPage() -> {
                        // to profile
                        activity.profileId()?.let {
                            Track.logPdbPageClickStatusOne()
                            Router.toProfile(it)
                        }
                    }
                }
            }

            is UserCollectionFolderAdapter -> {
                // The collection opens under its author, falling back to the uid argument when the
                // author ID is null.
                val collection =
                    if (adapter == likedAdapter) {
                        likedAdapter.getItem(position)
                    } else {
                        createdAdapter.getItem(position)
                    }
                Router.toCollection(
                    collection.authorID() ?: requireArguments().getString("uid"),
                    null,
                    collection.id,
                )
            }
        }
    }

    companion object {
        private const val ARG_UID = "uid"

        /**
         * The only way shown to pass the uid; userIdLazy depends on this argument being present.
         */
        fun newInstance(uid: String): UserHobbiesTabFragment {
            return UserHobbiesTabFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_UID, uid)
                }
            }
        }
    }
}
