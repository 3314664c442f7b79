/*
 * Shows one collection's detail screen in one of three modes, chosen by the "tag" argument: a
 * user-created collection (no tag) listing CollectionItems, a default PROFILE collection listing
 * ProfileCards, or a default SUBCATEGORY collection listing SubcategoryCards. onViewCreated sizes
 * the layout, picks the mode, asks the view model for the collection's metadata and starts
 * collecting its flows. When metadata arrives, DetailStateCollector fills the header and calls
 * bindCollection, which creates the one list adapter for the mode, wires its paging to the view
 * model and starts the matching list collector. Sort clicks, item clicks, popup menus and app-wide
 * bus events all act through the view model, whose flows then update the views.
 */
package pdb.app.collections

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.doOnPreDraw
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.LinearLayoutManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.isActive
import pdb.app.base.R as BaseR
import pdb.app.base.common.SortFilterInfo
import pdb.app.base.router.Router
import pdb.app.base.toast.AppToast
import pdb.app.base.toast.showErrorTextToast
import pdb.app.base.ui.BaseAdapter
import app.base.ui.popup.MenuPopup
import pdb.app.base.wigets.StateLayout
import pdb.app.collections.databinding.FragmentCollectionDetailBinding
import pdb.app.common.BaseUserNoStateFragment
import pdb.app.common.UserContext
import pdb.app.common.collections.CreateCollectionSheet
import pdb.app.profilebase.ProfileAdapter
import pdb.app.profilebase.ProfileListsAdapter
import pdb.app.profilebase.R as ProfileBaseR
import pdb.app.profilebase.share.ShareToSheet
import pdb.app.repo.collections.CollectionInfo
import pdb.app.repo.collections.CollectionItem
import pdb.app.repo.profile.ProfileCard
import pdb.app.wording.R as WordingR
import unnamed.ActionDialog
import unnamed.AppEventBus
import unnamed.AppEvents
import unnamed.AppLog
import unnamed.CollectionChangeEvent
import unnamed.CollectionEditedEvent
import unnamed.FragmentBindingDelegate
import unnamed.DataState
import unnamed.LoadState
import unnamed.OnItemClickListener
import pdb.app.base.ui.PagedResult
import unnamed.PostCommentCountBusEvent
import unnamed.ShareLinkBuilder
import unnamed.SubcategoryCard
import unnamed.SubcategoryType
import unnamed.TimeFormatter
import unnamed.TimeFormatter.TimeType
import unnamed.applyTopPadding
import unnamed.bindLifecycle
import unnamed.bottomSheetBehavior
import unnamed.dp
import unnamed.formatCount
import unnamed.getColor
import unnamed.observeProgress
import unnamed.getColorCompat
import unnamed.isTooFullToSort
import unnamed.requireViewByStateOrDefault
import unnamed.roundCorners
import unnamed.scrollToTop
import unnamed.setTextOrHide
import unnamed.sortStringOf
import unnamed.toSortString

class CollectionDetailFragment :
    BaseUserNoStateFragment<CollectionDetailViewModel>(
        layoutId = R.layout.fragment_collection_detail,
        viewModelClass = CollectionDetailViewModel::class.java,
    ),
    View.OnClickListener,
    OnItemClickListener {

    // When the root is a StateLayout, bind to its content view instead of the wrapper
    private val binding: FragmentCollectionDetailBinding by FragmentBindingDelegate { fragment ->
        val root = fragment.requireView()
        // If the StateLayout reports no content view, the binding falls back to the root itself,
        // the same view the non-StateLayout branch binds.
        if (root is StateLayout) {
            FragmentCollectionDetailBinding.bind(root.contentView() ?: fragment.requireView())
        } else {
            FragmentCollectionDetailBinding.bind(fragment.requireView())
        }
    }

    /**
     * Required even for default collections. It is used to match CollectionEditedEvent and to remove items.
     */
    private val id: String by lazy { requireNotNull(requireArguments().getString("id")) }
    /**
     * Null or empty means a user-created collection; otherwise it must equal
     * SubcategoryType.PROFILE.text or SubcategoryType.SUBCATEGORY.text, and onViewCreated closes
     * the screen for any other value.
     */
    private val collectionTag by lazy { requireArguments().getString("tag") }
    /**
     * Only the adapter matching collectionTag is ever assigned, and only by bindCollection; the
     * other two stay null, and code reading them treats null as "not in this mode or not bound
     * yet".
     */
    private var collectionItemAdapter: CollectionItemAdapter? = null
    private var profileAdapter: ProfileAdapter? = null
    private var profileListsAdapter: ProfileListsAdapter? = null

    /**
     * One click handler for the top bar and the header views; unlisted ids are ignored. The author
     * link reads the latest collection snapshot, so it does nothing until metadata has loaded or
     * when the author id is null.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            BaseR.id.nav_back -> onNavIcon()
            // The more button is added only in the untagged mode, so this menu is reachable only
            // for user-created collections.
            BaseR.id.appTopBarMore -> onSharePlaceholder(v)
            R.id.ivLike, R.id.tvLike -> viewModel.toggleLike(id)
            R.id.tvUsername, R.id.ivCover -> {
                viewModel.collectionStateFlow.value.data?.authorID()?.let { authorID ->
                    Router.toUser(authorID)
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Only the tracker is reset; the adapter reference is kept and replaced by bindCollection
        // when the next view's RecyclerView has no adapter.
        collectionItemAdapter?.resetTracker()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.barContent.applyTopPadding()
        // While the content sheet is dragged, the header fades out as progress rises: alpha = 1 -
        // progress, e.g. progress 0.25 gives alpha 0.75 and progress 1 makes it transparent. The
        // observer is bound to the view's lifecycle.
        binding.contentScroller.bottomSheetBehavior?.observeProgress(viewLifecycleOwner.lifecycle) {
            binding.barContent.alpha = 1 - it
        }
        binding.appTopBar.setClickListener(this)
        binding.ivCover.roundCorners(-1)
        binding.stateLayout.trackViews(binding.barContent, binding.contentScroller)
        binding.rvCollectionItems.layoutManager = LinearLayoutManager(requireContext())
        // The name moves from the header into the top bar.
        (binding.tvFolderName.parent as? ViewGroup)?.removeView(binding.tvFolderName)
        binding.appTopBar.addContent(binding.tvFolderName, centeredVertically = true)
        // The list height needs measured sizes, so if the header has not been laid out yet or has
        // a layout pending, a listener waits for the next layout pass; otherwise the sizes are
        // already valid and are applied now.
        if (!binding.barContent.isLaidOut || binding.barContent.isLayoutRequested) {
            binding.barContent.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    // Removed first so the sizing runs once, not on every later layout change of
                    // the header.
                    v.removeOnLayoutChangeListener(this)
                    binding.contentScroller.requestLayout()
                    binding.listStateLayout.updateLayoutParams<ViewGroup.LayoutParams> {
                        // The list state area fills the screen below the top bar, e.g. a 2000px
                        // root with a 160px bar gives 1840px.
                        this.height = binding.root.measuredHeight - binding.appTopBar.measuredHeight
                    }
                }
            })
        } else {
            binding.contentScroller.requestLayout()
            binding.listStateLayout.updateLayoutParams<ViewGroup.LayoutParams> {
                this.height = binding.root.measuredHeight - binding.appTopBar.measuredHeight
            }
        }

        binding.ivLike.setOnClickListener(this)
        binding.tvLike.setOnClickListener(this)

        binding.tvUsername.setOnClickListener(this)
        binding.ivCover.setOnClickListener(this)

        // Same height rule for the RecyclerView, applied just before its first draw when
        // measurements exist; its params are cast to FrameLayout.LayoutParams, so its parent must
        // be a FrameLayout.
        binding.rvCollectionItems.doOnPreDraw {
            binding.rvCollectionItems.updateLayoutParams<FrameLayout.LayoutParams> {
                this.height = binding.root.measuredHeight - binding.appTopBar.measuredHeight
            }
        }

        // Untagged mode gets the more menu and loads metadata by the collection id.
        if (collectionTag.isNullOrEmpty()) {
            binding.appTopBar.addRightIconButton(
                BaseR.id.appTopBarMore,
                BaseR.drawable.ic_more,
                getColor(BaseR.color.gray_02)
            )
            viewModel.loadCreatedMeta(id)
        } else {
            // Default collections hide author and like widgets, require a "uid" argument, and let
            // the tag choose which default list to load.
            binding.tvUsername.isVisible = false
            binding.ivCover.isVisible = false
            binding.ivLike.isVisible = false
            binding.tvLike.isVisible = false
            binding.tvLikes.isVisible = false
            binding.tvLikeCount.isVisible = false
            val uid = requireArguments().getString("uid")
            if (uid.isNullOrEmpty()) {
                AppLog.d("Base", "Collection userId isNullOrEmpty for $collectionTag")
                // Without a user id nothing can be loaded, so the hosting activity is closed and
                // the rest of setup, including listeners and collectors, is skipped.
                activity?.finish()
                return
            }
            when (collectionTag) {
                SubcategoryType.SUBCATEGORY.text -> {
                    // Each filter carries a numeric id; a clicked filter's id reaches
                    // resetWithListType through onSortFilterClick.
                    binding.sortFilterView.setFilters(
                        listOf(
                            SortFilterInfo(getString(WordingR.string.common_all), 201),
                            SortFilterInfo(getString(WordingR.string.common_people), 203),
                            SortFilterInfo(getString(WordingR.string.common_characters), 202),
                            SortFilterInfo(getString(WordingR.string.common_others), 204)
                        )
                    )
                    // The layout params must already be FrameLayout.LayoutParams; in this mode the
                    // filters are aligned to the start edge.
                    binding.sortFilterView.layoutParams =
                        (binding.sortFilterView.layoutParams as FrameLayout.LayoutParams).apply {
                            gravity = Gravity.START
                        }
                    // SUBCATEGORY shows its sort bar right away; PROFILE builds its bar later in
                    // bindCollection because its options depend on the loaded collection.
                    showSortFilterLayout()
                    viewModel.loadDefaultMeta(uid, requireContext(), SubcategoryType.SUBCATEGORY)
                }
                SubcategoryType.PROFILE.text -> {
                    viewModel.loadDefaultMeta(uid, requireContext(), SubcategoryType.PROFILE)
                }
                else -> {
                    // Unknown tag: a not-found toast is shown and the activity closed before any
                    // listeners or collectors are set up.
                    AppToast.showErrorTextToast(getString(WordingR.string.common_resource_not_found))
                    requireActivity().finish()
                    return
                }
            }
        }

        // Page-level retry repeats the metadata load that onViewCreated chose, checking uid again;
        // a tag that matches neither default type does nothing here.
        binding.stateLayout.setOnErrorRetryClick {
            if (collectionTag.isNullOrEmpty()) {
                viewModel.loadCreatedMeta(id)
            } else {
                val uid = requireArguments().getString("uid")
                if (uid.isNullOrEmpty()) {
                    AppLog.d("Base", "Collection userId isNullOrEmpty for $collectionTag")
                    activity?.finish()
                } else when (collectionTag) {
                    SubcategoryType.PROFILE.text -> {
                        viewModel.loadDefaultMeta(uid, requireContext(), SubcategoryType.PROFILE)
                    }
                    SubcategoryType.SUBCATEGORY.text -> {
                        viewModel.loadDefaultMeta(uid, requireContext(), SubcategoryType.SUBCATEGORY)
                    }
                }
            }
        }
        // List-level retry resets only the current mode's adapter and asks it to load again;
        // before bindCollection has run the adapter is null and the retry does nothing.
        binding.listStateLayout.setOnErrorRetryClick {
            if (collectionTag.isNullOrEmpty()) {
                collectionItemAdapter?.reset(triggerLoad = true)
            } else when (collectionTag) {
                SubcategoryType.PROFILE.text -> {
                    profileAdapter?.reset(triggerLoad = true)
                }
                SubcategoryType.SUBCATEGORY.text -> {
                    profileListsAdapter?.reset(triggerLoad = true)
                }
            }
        }
        // Returning true consumes the main sort click: when the loaded collection is too full to
        // sort, a warning toast is shown instead of the options. Before metadata arrives coll is
        // null, the check is false and the click passes through.
        binding.sortFilterView.mainSortClickInterceptor = interceptor@{
            val coll = viewModel.collectionStateFlow.value.data
            if (coll?.isTooFullToSort() == true) {
                AppToast.newToast()
                    .setIconRes(BaseR.drawable.ic_warning)
                    .setTextAndSubtext(
                        getString(WordingR.string.collection_too_full_to_sort_title),
                        getString(WordingR.string.collection_too_full_to_sort_content)
                    ).showIfEnabled()
                return@interceptor true
            }
            false
        }
        // Ignored until metadata has loaded. PROFILE turns the picked option into a sort string
        // and SUBCATEGORY passes the option's id as a list type; in both the view model is reset
        // before the adapter reloads, so paging restarts with the new parameters. Untagged mode
        // matches neither branch.
        binding.sortFilterView.onSortFilterClick = onSort@{
            if (viewModel.collectionStateFlow.value.data == null) return@onSort
            when (collectionTag) {
                SubcategoryType.PROFILE.text -> {
                    viewModel.resetWithSort(it.toSortString())
                    profileAdapter?.reload()
                }
                SubcategoryType.SUBCATEGORY.text -> {
                    viewModel.resetWithListType(it.id())
                    profileListsAdapter?.reload()
                }
            }
        }
        // Three collectors run for the view's lifecycle here: metadata state, deletion state and
        // the app event bus. The list collectors are started later, by bindCollection, once the
        // adapter exists.
        launchInLifecycle {
            viewModel.collectionStateFlow.collect(DetailStateCollector(this@CollectionDetailFragment))
        }
        launchInLifecycle {
            // Here this is the launched block's coroutine scope, passed so DeleteStateCollector
            // can drop emissions after that scope is cancelled.
            viewModel.getDeleteStateFlow().collect(DeleteStateCollector(this, this@CollectionDetailFragment))
        }
        launchInLifecycle {
            AppEventBus.observe(onEvent = CollectionEventHandler(this@CollectionDetailFragment))
        }
    }

    /**
     * The page state layout always follows value.state, while the header is refreshed only when
     * data is present; a state without data leaves the previous header as drawn.
     */
    private inner class DetailStateCollector(private val fragment: CollectionDetailFragment) :
        FlowCollector<DataState<CollectionInfo>> {
        override suspend fun emit(value: DataState<CollectionInfo>) {
            fragment.binding.stateLayout.setCurrentState(value.state)
            val info = value.data
            if (info != null) {
                // Runs on every emission but only does work the first time per view, while the
                // RecyclerView has no adapter.
                fragment.bindCollection(info)
                fragment.binding.tvItem.isVisible = true
                fragment.binding.tvFolderName.text = info.name()
                fragment.binding.tvDesc.setTextOrHide(info.desc())
                fragment.binding.tvUpdateTime.text = fragment.getString(
                    WordingR.string.comment_last_update_x,
                    TimeFormatter.INSTANCE.formatTimeAgo(fragment.requireContext(), info.updateTimeMillis(), TimeType.NORMAL)
                )
                fragment.binding.tvItemCount.text = formatCount(info.itemCount())
                // A null like count leaves the likes label and count untouched; a non-null count
                // shows both and writes the formatted number.
                val likeCount = info.likedCount()
                if (likeCount != null) {
                    fragment.binding.tvLikes.isVisible = true
                    fragment.binding.tvLikeCount.isVisible = true
                    fragment.binding.tvLikeCount.text = formatCount(likeCount.toInt())
                }
                val isLiked = info.isLiked()
                // The like toggle appears only for someone other than the author and only when
                // isLiked is non-null; e.g. isLiked null hides it even for other users.
                val showLike = !UserContext.isCurrentUser(
                    info.authorID()
                ) && isLiked != null
                fragment.binding.tvLike.isVisible = showLike
                fragment.binding.ivLike.isVisible = showLike
                if (showLike) {
                    if (isLiked == true) {
                        fragment.binding.tvLike.setText(WordingR.string.common_liked)
                        fragment.binding.ivLike.setImageResource(BaseR.drawable.ic_star_filled)
                    } else {
                        fragment.binding.tvLike.setText(WordingR.string.common_like)
                        fragment.binding.ivLike.setImageResource(BaseR.drawable.ic_star_stroke)
                    }
                }
                // Author name and avatar are shown only for user-created collections with a known
                // author; the Glide request is tied to the fragment.
                if (fragment.collectionTag.isNullOrEmpty() && info.authorID() != null) {
                    fragment.binding.tvUsername.isVisible = true
                    fragment.binding.ivCover.isVisible = true
                    fragment.binding.tvUsername.text = info.authorName()
                    com.bumptech.glide.Glide.with(fragment).load(info.authorCover())
                        .into(fragment.binding.ivCover)
                }
            }
        }
    }

    /**
     * Replaces the item adapter's rows with each non-null list snapshot; states without data keep
     * the current rows. It holds the adapter it was created with rather than reading the fragment
     * field.
     */
    private inner class ItemsCollector(
        private val adapter: CollectionItemAdapter
    ) : FlowCollector<DataState<List<CollectionItem>>> {
        override suspend fun emit(value: DataState<List<CollectionItem>>) {
            val datas = value.data
            if (datas != null) {
                adapter.replaceItems(datas)
            }
        }
    }

    /**
     * Same rule for PROFILE mode, but it reads profileAdapter through the fragment at emit time
     * with !!, so it must only be collected after bindCollection has assigned that adapter, as it
     * is.
     */
    private inner class ProfilesCollector(
        private val fragment: CollectionDetailFragment
    ) : FlowCollector<DataState<List<ProfileCard>>> {
        override suspend fun emit(value: DataState<List<ProfileCard>>) {
            val datas = value.data
            if (datas != null) {
                fragment.profileAdapter!!.replaceItems(datas)
            }
        }
    }

    /**
     * Same rule for SUBCATEGORY mode; profileListsAdapter must be assigned before collection
     * starts, which bindCollection does first.
     */
    private inner class ProfileListsCollector(
        private val fragment: CollectionDetailFragment
    ) : FlowCollector<DataState<List<SubcategoryCard>>> {
        override suspend fun emit(value: DataState<List<SubcategoryCard>>) {
            val datas = value.data
            if (datas != null) {
                fragment.profileListsAdapter!!.replaceItems(datas)
            }
        }
    }

    /**
     * Drives the blocking progress for deleteCollection: LOADING shows it, SUCCESS closes the
     * activity and hides it, and any other state only hides it, leaving the screen open.
     */
    private inner class DeleteStateCollector(
        private val scope: CoroutineScope,
        private val fragment: CollectionDetailFragment
    ) : FlowCollector<LoadState> {
        override suspend fun emit(value: LoadState) {
            // Emissions that arrive after the collecting scope is cancelled are dropped, so no
            // dialog or finish call runs for a view that is gone.
            if (!scope.isActive) {
                return
            }
            when (value) {
                LoadState.LOADING -> {
                    fragment.showLoading(fragment.getString(WordingR.string.common_deleting))
                }
                LoadState.SUCCESS -> {
                    fragment.activity?.finish()
                    fragment.dismissLoading()
                }
                else -> {
                    fragment.dismissLoading()
                }
            }
        }
    }

    /**
     * Builds the list for the current mode once per view; later calls do nothing because the
     * RecyclerView already has an adapter. Nothing is bound while the author id is null, since the
     * default-mode lists page by that id.
     */
    private fun bindCollection(info: CollectionInfo) {
        val authorId = info.authorID() ?: return
        if (binding.rvCollectionItems.adapter == null) {
            // hasFilters keeps the PROFILE options from being set twice on the same sort bar.
            if (collectionTag == SubcategoryType.PROFILE.text && !binding.sortFilterView.hasFilters) {
                binding.sortFilterView.setFilters(
                    if (info.isTooFullToSort()) {
                        viewModel.resetWithSort(sortStringOf(238))
                        profileAdapter?.reset(triggerLoad = true)
                        listOf(
                            SortFilterInfo(
                                getString(WordingR.string.common_just_saved), 238,
                                drawableId = BaseR.drawable.ic_sort_filter,
                            )
                        )
                    } else {
                        // The full option set is nested under one top-level entry whose popup
                        // aligns to the end edge; each number is the id the option reports when
                        // picked.
                        val sortFilters = listOf(
                            SortFilterInfo(
                                getString(WordingR.string.common_recently_analyzed),
                                237
                            ),
                            SortFilterInfo(
                                getString(WordingR.string.common_just_saved), 238
                            ),
                            SortFilterInfo(
                                getString(WordingR.string.common_most_saved),
                                236
                            ),
                            SortFilterInfo(
                                getString(WordingR.string.common_most_analyses),
                                235
                            ),
                            SortFilterInfo(
                                getString(WordingR.string.common_most_4_letter_votes),
                                231
                            ),
                            SortFilterInfo(
                                getString(WordingR.string.common_most_enneatype_votes),
                                232
                            ),
                            SortFilterInfo(
                                getString(WordingR.string.common_recently_typed),
                                239
                            )
                        )
                        listOf(
                            SortFilterInfo(
                                getString(WordingR.string.common_just_saved),
                                230,
                                sortFilters,
                                drawableId = BaseR.drawable.ic_sort_filter,
                                popupAlignGravity = Gravity.END,
                            )
                        )
                    }
                )
                showSortFilterLayout()
            }
            // Untagged mode: author widgets are shown, and like widgets are hidden when the
            // current user is the author. The item adapter receives the same author check.
            if (collectionTag.isNullOrEmpty()) {
                val isCurrentCollection = UserContext.isCurrentUser(authorId)
                binding.ivLike.isVisible = !isCurrentCollection
                binding.tvLike.isVisible = !isCurrentCollection
                binding.tvUsername.isVisible = true
                binding.ivCover.isVisible = true
                binding.tvLikes.isVisible = !isCurrentCollection
                binding.tvLikeCount.isVisible = !isCurrentCollection
                val isCurrentItem = UserContext.isCurrentUser(info.authorID())
                collectionItemAdapter = CollectionItemAdapter(isCurrentItem).also {
                    it.setOnItemClickListener(this)
                    // The wrapper pages this collection's items through the view model by id and
                    // reports load states to the view chosen from listStateLayout; autoAppendData
                    // = false leaves rows to the collector below.
                    binding.rvCollectionItems.adapter =
                        it.withLoadMore(
                            lifecycle = lifecycle,
                            showFooterEnd = false,
                            // The rows come from the model's list state (ItemsCollector).
                            autoAppendData = false,
                            loadStateListener = binding.listStateLayout.requireViewByStateOrDefault(),
                            loadMoreAction = { viewModel.loadCollectionItemsFlow(id) })
                    // Rows reach this adapter only from the view model's item list state, through
                    // ItemsCollector.
                    launchInLifecycle {
                        viewModel.getItemListStateFlow().collect(
                            ItemsCollector(it)
                        )
                    }
                }
            } else if (collectionTag == SubcategoryType.PROFILE.text) {
                // PROFILE mode pages the author's profiles; unlike the untagged list, the wrapper
                // is told not to trigger an initial load itself.
                profileAdapter = ProfileAdapter()
                profileAdapter!!.setOnItemClickListener(this)
                binding.rvCollectionItems.adapter =
                    profileAdapter!!.withLoadMore(
                        lifecycle = lifecycle,
                        triggerInitialLoad = false,
                        showFooterEnd = false,
                        autoAppendData = false,
                        loadStateListener = binding.listStateLayout.requireViewByStateOrDefault {
                            // A load that starts over scrolls the list back to the top, so a new
                            // sort does not open mid-list.
                            if (it.reset) {
                                binding.rvCollectionItems.scrollToTop(0)
                            }
                        },
                        loadMoreAction = { viewModel.loadCollectionProfilesFlow(authorId) })
                // Started only after profileAdapter is assigned above, which ProfilesCollector's
                // !! relies on.
                launchInLifecycle {
                    viewModel.getProfileListStateFlow().collect(
                        ProfilesCollector(this@CollectionDetailFragment)
                    )
                }
            } else if (collectionTag == SubcategoryType.SUBCATEGORY.text) {
                // SUBCATEGORY mode pages the author's lists with the same wrapper settings and
                // reset-to-top rule as PROFILE.
                profileListsAdapter = ProfileListsAdapter()
                profileListsAdapter!!.setOnItemClickListener(this)
                binding.rvCollectionItems.adapter = profileListsAdapter!!.withLoadMore(
                    lifecycle = lifecycle,
                    triggerInitialLoad = false,
                    showFooterEnd = false,
                    autoAppendData = false,
                    loadStateListener = binding.listStateLayout.requireViewByStateOrDefault {
                        if (it.reset) {
                            binding.rvCollectionItems.scrollToTop(0)
                        }
                    },
                    loadMoreAction = { viewModel.loadCollectionProfileListsFlow(authorId) }
                )
                // Started only after profileListsAdapter is assigned above, which
                // ProfileListsCollector's !! relies on.
                launchInLifecycle {
                    viewModel.getSubcategoryListStateFlow().collect(
                        ProfileListsCollector(
                            this@CollectionDetailFragment
                        )
                    )
                }
            }
            binding.barContent.bindLifecycle(lifecycle)
        }
    }

    /**
     * Shows the sort bar, removes it from listStateLayout's tracked views, and after it is
     * measured pushes the list down by its height, e.g. a 48px bar gives the list a 48px top
     * margin.
     */
    private fun showSortFilterLayout() {
        binding.listStateLayout.untrackViews(binding.sortFilterLayout)
        binding.sortFilterLayout.isVisible = true
        binding.sortFilterView.doOnPreDraw {
            binding.rvCollectionItems.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                topMargin = binding.sortFilterView.measuredHeight
            }
        }
    }

    /**
     * Row clicks and child-view clicks share one handler.
     */
    override fun onItemClick(adapter: BaseAdapter<*>, view: View, position: Int) = onItemChildClick(adapter, view, position)

    /**
     * The adapter argument only picks the branch; the row is read from the fragment's own adapter
     * field for that mode, and a null field ends the click.
     */
    override fun onItemChildClick(adapter: BaseAdapter<*>, view: View, position: Int) {
        when (adapter) {
            is CollectionItemAdapter -> {
                val adapter = collectionItemAdapter ?: return
                val item = adapter.getItem(position)
                when (view.id) {
                    // Any of the row's more buttons opens the remove popup for that row.
                    ProfileBaseR.id.ivFeedMore, ProfileBaseR.id.ivMore,
                    ProfileBaseR.id.ivProfileMore, ProfileBaseR.id.ivSubcategoryMore -> {
                        showItemPopup(view, item, position)
                    }
                    // A row whose resource was removed is taken out of the collection right away,
                    // with no confirmation.
                    R.id.tvResourceRemoved -> {
                        viewModel.removeItems(id, item.id, position)
                    }
                }
            }
            is ProfileAdapter -> {
                (profileAdapter?.getItem(position) as? ProfileCard)?.id()?.also {
                    // Rows that are not a ProfileCard, or have a null id, open nothing.
                    Router.toProfile(it)
                }
            }
            is ProfileListsAdapter -> {
                (profileListsAdapter?.getItem(position) as? SubcategoryCard)?.id()?.also {
                    // Rows that are not a SubcategoryCard, or have a null id, open nothing.
                    Router.toSubcategory(it)
                }
            }
        }
    }

    /**
     * CollectionEditedEvent applies only to this collection's id. It updates the view model as well as the
     * views, so later reads such as the edit sheet see the new name and description.
     */
    private inner class CollectionEventHandler(private val fragment: CollectionDetailFragment) :
        (Any) -> Unit {
        /**
         * The bus delivers any object; only the three event types below are handled and all others
         * are ignored.
         */
        override fun invoke(ctx: Any) {
            when (ctx) {
                is CollectionEditedEvent -> {
                    if (ctx.collectionId == fragment.id) {
                        fragment.binding.tvFolderName.text = ctx.title
                        fragment.binding.tvDesc.text = ctx.description
                        fragment.viewModel.updateNameDesc(ctx.title, ctx.description.orEmpty())
                    }
                }
                is CollectionChangeEvent -> {
                    // Events of an item still saved are ignored. Only one of the adapters is non-null in a
                    // given mode, so the order below only picks whichever exists.
                    val hasLoaded = !ctx.isSaved
                    if (hasLoaded) {
                        val adapter = fragment.profileAdapter ?: fragment.profileListsAdapter
                        ?: fragment.collectionItemAdapter ?: return
                        // The view model receives the index range of rows now in the adapter, e.g.
                        // 0 until 12 for 12 rows, and decides from the event which entries to
                        // remove.
                        val source = 0 until adapter.itemCount
                        fragment.viewModel.removeEntriesByEvent(ctx, source)
                    }
                }
                is PostCommentCountBusEvent -> {
                    // Only the item adapter takes comment-count updates; in the default modes it
                    // is null and the event is dropped.
                    fragment.collectionItemAdapter?.onCommentCountChanged(ctx)
                }
            }
        }
    }

    /**
     * A one-entry popup: picking remove opens a confirmation dialog, and only its OK action calls
     * removeItems; cancel or dismissing does nothing.
     */
    private fun showItemPopup(anchor: View, item: CollectionItem, position: Int) {
        val context = anchor.context
        MenuPopup(context).showMenus(
            listOf(MenuPopup.MenuItem(
                R.id.removeFromCollection,
                getString(WordingR.string.common_remove),
                BaseR.drawable.ic_remove_save,
                getColor(BaseR.color.gray_01)
            ))
        ) { view ->
            if (view.id == R.id.removeFromCollection) {
                ActionDialog(
                    context,
                    getString(WordingR.string.collection_remove_item_confirm_title),
                    getString(WordingR.string.collection_remove_item_confirm_content),
                    listener = {
                        if (it.id == BaseR.id.common_ok) {
                            // position is the one captured when the popup opened, passed with the
                            // collection id and the item id.
                            viewModel.removeItems(id, item.id, position)
                        }
                    }
                ).addActionArray(arrayOf(
                    ActionDialog.Action(
                        BaseR.id.common_cancel,
                        getString(WordingR.string.common_cancel),
                        getColor(BaseR.color.gray_03),
                        isBold = false
                    ),
                    ActionDialog.Action(
                        BaseR.id.common_ok, getString(WordingR.string.common_YES),
                        getColor(BaseR.color.sematic_error), isBold = true
                    ),
                )).show()
            }
        }.showAt(anchor)
    }

    /**
     * Builds the more menu: share always, edit and delete only when the current user is the author
     * of the latest collection snapshot.
     */
    private fun onSharePlaceholder(anchor: View) {
        val context = anchor.context
        val menuItems = ArrayList<MenuPopup.MenuItem>()
        val isAuthor = UserContext.isCurrentUser(
            viewModel.collectionStateFlow.value.data?.authorID()
        )
        // Each entry after the first gets a divider above it: 1dp before edit, 10dp before delete;
        // share is added first and gets none.
        menuItems.add(
            MenuPopup.MenuItem(
                BaseR.id.common_share,
                context.getString(WordingR.string.common_share),
                BaseR.drawable.ic_share_24,
                context.getColorCompat(BaseR.color.gray_01),
                dividerHeight = if (menuItems.isNotEmpty()) dp(1, context) else 0
            )
        )
        if (isAuthor) {
            menuItems.add(
                MenuPopup.MenuItem(
                    BaseR.id.common_edit,
                    context.getString(WordingR.string.common_edit),
                    BaseR.drawable.ic_edit_with_bound,
                    context.getColorCompat(BaseR.color.gray_01),
                    dividerHeight = if (menuItems.isNotEmpty()) dp(1, context) else 0
                )
            )
        }
        if (isAuthor) {
            menuItems.add(
                MenuPopup.MenuItem(
                    BaseR.id.common_delete,
                    context.getString(WordingR.string.common_delete),
                    BaseR.drawable.ic_delete_bin,
                    context.getColorCompat(BaseR.color.sematic_error),
                    dividerHeight = if (menuItems.isNotEmpty()) dp(10, context) else 0
                )
            )
        }
        // Delete goes to the view model and its progress returns through DeleteStateCollector;
        // edit and share use the latest collection snapshot and do nothing without one.
        MenuPopup(anchor.context).showMenus(menuItems) { view ->
            when (view.id) {
                BaseR.id.common_delete -> {
                    viewModel.deleteCollection(id)
                }
                BaseR.id.common_edit -> {
                    val collection = viewModel.collectionStateFlow.value.data ?: return@showMenus
                    // The edit sheet is opened with this collection's id and prefilled with its
                    // current name and description.
                    CreateCollectionSheet.show(
                        parentFragmentManager,
                        id,
                        collection.name(),
                        collection.desc()
                    )
                }
                BaseR.id.common_share -> {
                    val collection = viewModel.collectionStateFlow.value.data
                    if (collection != null) {
                        // The share link is built from the collection snapshot and shown with its
                        // name as the title.
                        ShareToSheet.show(
                            fm = parentFragmentManager,
                            title = collection.name(), url = ShareLinkBuilder.shareCollection(collection),
                            extra = "Collection"
                        )
                    }
                }
            }
        }.showAt(anchor)
    }

    private fun onNavIcon() {
        // Back closes the hosting activity rather than popping only this fragment.
        requireActivity().finish()
    }
}
