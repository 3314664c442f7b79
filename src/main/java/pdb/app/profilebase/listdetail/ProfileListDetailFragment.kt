package pdb.app.profilebase.listdetail

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.annotation.ColorInt
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref
import pdb.app.base.R as BaseR
import pdb.app.base.common.CategoryNode
import pdb.app.base.common.SortFilterInfo
import pdb.app.base.router.Router
import pdb.app.base.ui.BaseAdapter
import pdb.app.base.wigets.PBDTextView
import pdb.app.base.wigets.StateLayout
import pdb.app.common.BaseUserFragment
import pdb.app.profilebase.ProfileAdapter
import pdb.app.profilebase.ProfileCastAdapter
import pdb.app.profilebase.R
import pdb.app.profilebase.databinding.FragmentProfileListDetailBinding
import pdb.app.profilebase.share.ShareToSheet
import pdb.app.repo.profile.ProfileCard
import pdb.app.wording.R as WordingR
import unnamed.LoadState
import unnamed.OnItemClickListener
import unnamed.OnlineSource
import unnamed.ShareLinkBuilder
import unnamed.StatusBarUtils
import unnamed.SubcategoryDetail
import unnamed.getColorCompat
import unnamed.isDarkMode

/**
 * The detail of a profile list (subcategory): cover, name, labels and wiki on top, its hot posts
 * flipping by (a tap opens the board), then three pages: the profiles (sorted by the sort filter),
 * the casts and the crews. The top bar saves the list to the default collection and shares it.
 * The "id" argument is the subcategory's id.
 */
class ProfileListDetailFragment : BaseUserFragment<ProfileListDetailViewModel>(
    R.layout.fragment_profile_list_detail,
    ProfileListDetailViewModel::class.java,
), View.OnClickListener {

    companion object {
        /** How many profile lists were opened in this run; every third offers the rate sheet. */
        @JvmField
        var flipIndex = 0

        /** The sort filters of the profiles and casts pages, by the sort they ask the server for. */
        internal val SORTS = listOf("popular", "recent")

        /** The words their filters read, in the same order. */
        private val SORT_WORDS = listOf(WordingR.string.common_hot, WordingR.string.common_new)

        fun newInstance(id: String) = ProfileListDetailFragment().apply {
            arguments = bundleOf("id" to id)
        }

        /** The server sort of a selected filter node. */
        internal fun sortOf(node: CategoryNode?): String = SORTS.getOrElse(node?.id() ?: 0) { SORTS[0] }

        /** The server filter of a selected filter node: its chosen sub-filter's title, if any. */
        internal fun filterOf(node: CategoryNode?): String? = node?.getParent()?.getTitle()
    }

    private var _binding: FragmentProfileListDetailBinding? = null
    val binding: FragmentProfileListDetailBinding get() = requireNotNull(_binding)

    /** The same binding under the name the detail collectors use. */
    val dataBinding: FragmentProfileListDetailBinding get() = binding

    /** The image request the detail collector loads covers with. */
    val repo: RequestBuilder<Drawable> by lazy {
        Glide.with(this).asDrawable().placeholder(BaseR.color.common_placeholder_color)
    }

    /** The save button of the top bar; its icon shows whether the list is saved. */
    var saveButton: ImageView? = null
        private set

    private val subcategoryId: String by lazy { requireNotNull(requireArguments().getString("id")) }
    private val flipper = FlipperAdapter()
    private var pagerAdapter: ProfileListPagerAdapter? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The base fragment wraps the layout in its state layout.
        _binding = FragmentProfileListDetailBinding.bind((view as? StateLayout)?.contentView() ?: view)
        val id = subcategoryId

        with(binding) {
            appTopBar.setClickListener(this@ProfileListDetailFragment)
            appTopBar.addRightIconButton(BaseR.id.appTopBarShare, BaseR.drawable.ic_share, requireContext().getColorCompat(BaseR.color.gray_01))
            saveButton = appTopBar.addRightIconButton(BaseR.id.appTopBarMore, BaseR.drawable.ic_save, requireContext().getColorCompat(BaseR.color.gray_01))

            hotPostFlipper.adapter = flipper
            hotPostFlipper.setFlipInterval(3000)
            hotPostFlipper.isAutoStart = true
            postClickArea.setOnClickListener(this@ProfileListDetailFragment)

            val tabs = listOf(
                getString(WordingR.string.common_profiles),
                getString(WordingR.string.subcategory_filter_casts),
                getString(WordingR.string.subcategory_filter_crews),
            )
            layoutFilter.setTabs(tabs)
            layoutFilter.onTabSelectedListener = TabSelectHandler(tabs, this@ProfileListDetailFragment)
            // The page opens on Profiles.
            layoutFilter.selectTab(0)

            sortFilterView.setFilters(SORTS.indices.map { SortFilterInfo(getString(SORT_WORDS[it]), it) })

            val adapter = ProfileListPagerAdapter(this@ProfileListDetailFragment, id)
            pagerAdapter = adapter
            tabPagers.adapter = adapter
            tabPagers.isUserInputEnabled = false
            tabPagers.offscreenPageLimit = 2
            sortFilterView.onSortFilterClick = PagerSheetUpdater(adapter)

            stateLayout.onErrorRetryClick = { viewModel.loadSubCategory(id) }
            onlineUsersView.bind(OnlineSource.Subcategory, id, viewLifecycleOwner.lifecycle)
        }
        view.post(PagerHeightAdjuster(view, this))

        val firstLoad = Ref.BooleanRef().apply { element = true }
        launchInLifecycle {
            viewModel.detailState.collect(ProfileDetailCollector(this@ProfileListDetailFragment, flipper, firstLoad))
        }
        launchInLifecycle {
            viewModel.detailState.collect(LoadingStateCollector(viewLifecycleOwner.lifecycle, this, this@ProfileListDetailFragment))
        }
        launchInLifecycle {
            // The first value is the initial NONE, not the result of a save.
            viewModel.saveState.drop(1).collect(SaveResultCollector(this@ProfileListDetailFragment, id))
        }
        viewModel.loadNativeAds(requireContext(), viewLifecycleOwner.lifecycle)
        viewModel.loadSubCategory(id)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        saveButton = null
        pagerAdapter = null
        _binding = null
    }

    /** Fills the labels of a loaded list. */
    fun bindDetail(detail: SubcategoryDetail) {
        binding.labelVotes.setLabels(detail.label(requireContext()))
    }

    /** The status bar while the detail loads: light icons on the dark cover. */
    fun statusBar() {
        activity?.let { StatusBarUtils.setLightMode(it, false) }
    }

    /** The status bar for the loaded page: as the theme asks. */
    fun refreshStatusBar() {
        activity?.let { StatusBarUtils.setLightMode(it, !it.isDarkMode()) }
    }

    private fun currentDetail(): SubcategoryDetail? = viewModel.detailState.value.data

    override fun onClick(v: View?) {
        when (v?.id) {
            BaseR.id.nav_back -> activity?.onBackPressedDispatcher?.onBackPressed()
            BaseR.id.appTopBarMore -> {
                val detail = currentDetail() ?: return
                // A saved list opens the folder picker (as after a save); an unsaved one is saved.
                if (detail.beenSavedByMe()) {
                    ChangeCollectionListener(this, detail.id()).onClick(v, requireActivity())
                } else {
                    viewModel.saveToDefaultCollection(detail)
                }
            }
            BaseR.id.appTopBarShare -> {
                val detail = currentDetail() ?: return
                ShareToSheet.show(
                    parentFragmentManager,
                    detail.name(),
                    ShareLinkBuilder.shareSubcategory(detail.name(), detail.altname(), detail.id()),
                    lifecycle = viewLifecycleOwner.lifecycle,
                )
            }
            R.id.postClickArea -> {
                val detail = currentDetail() ?: return
                val boardId = detail.boardId()
                if (boardId != null) {
                    Router.toBoard(boardId)
                } else if (detail.allowBoardConnecting()) {
                    viewModel.createBoardBySubCatId(detail.id())
                }
            }
        }
    }

    /** One hot post line of the flipper. */
    data class PostItem(val content: String, @ColorInt val color: Int)

    /** The hot post lines the flipper turns through. */
    class FlipperAdapter : android.widget.BaseAdapter() {
        private val items = ArrayList<PostItem>()

        fun setItems(posts: List<PostItem>) {
            items.clear()
            items.addAll(posts)
            notifyDataSetChanged()
        }

        override fun getCount(): Int = items.size

        override fun getItem(position: Int): PostItem = items[position]

        override fun getItemId(position: Int): Long = position.toLong()

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val view = convertView as? PBDTextView ?: PBDTextView(parent.context).apply {
                maxLines = 1
                gravity = Gravity.CENTER_VERTICAL
                textSize = 13f
            }
            val item = getItem(position)
            view.text = item.content
            view.setTextColor(item.color)
            return view
        }
    }

    /** A page that follows the sort filter. */
    interface Pager {
        fun applySortFilter(root: CategoryNode)
    }

    /**
     * A page of the detail: a list in a state layout, built in code, sharing the detail's view
     * model. The "id" argument is the subcategory's id.
     */
    abstract class PageFragment : Fragment() {
        var layout: StateLayout? = null
            protected set
        protected var recyclerView: RecyclerView? = null
        private var filterSupplier: (() -> CategoryNode)? = null

        val viewModel: ProfileListDetailViewModel by lazy {
            ViewModelProvider(requireParentFragment())[ProfileListDetailViewModel::class.java]
        }

        fun setFilterSupplier(supplier: () -> CategoryNode) {
            filterSupplier = supplier
        }

        /** The selected filter node, or null before the filters are set. */
        protected fun selectedFilter(): CategoryNode? = runCatching { filterSupplier?.invoke() }.getOrNull()

        fun getIdOf(fragment: Fragment): String? = fragment.arguments?.getString("id")

        protected val subcategoryId: String get() = requireNotNull(getIdOf(this))

        override fun onCreateView(
            inflater: android.view.LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?,
        ): View {
            val context = inflater.context
            val list = RecyclerView(context).apply {
                layoutManager = LinearLayoutManager(context)
                isNestedScrollingEnabled = false
            }
            recyclerView = list
            return StateLayout(context).apply {
                addView(list, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                trackViews(list)
                layout = this
            }
        }

        override fun onDestroyView() {
            super.onDestroyView()
            recyclerView = null
            layout = null
        }

        /** Shows a load on the page's state layout: the state on an empty page, nothing over items. */
        protected fun showLoad(position: Int, state: LoadState) {
            layout?.setCurrentState(if (position <= 0) state else LoadState.NONE)
        }
    }

    /** The profiles of the list, with ads between them, sorted as the sort filter says. */
    class ProfilesPager : PageFragment(), Pager, OnItemClickListener {
        private val adapter = ProfileAdapter()

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)
            selectedFilter()?.let { viewModel.resetSubCategoryQuery(sortOf(it), filterOf(it)) }
            recyclerView?.adapter = adapter.withLoadMore(
                lifecycle = viewLifecycleOwner.lifecycle,
                loadStateListener = { position, result -> showLoad(position, result.state) },
                loadMoreAction = { viewModel.loadProfilesBySubCatIdFlow(subcategoryId) },
            )
            layout?.onErrorRetryClick = { adapter.requestRefresh() }
            adapter.setOnItemClickListener(this)
        }

        override fun applySortFilter(root: CategoryNode) {
            viewModel.resetSubCategoryQuery(sortOf(root), filterOf(root))
            if (view != null) adapter.requestRefresh()
        }

        override fun onItemClick(adapter: BaseAdapter<*>, view: View, position: Int) {
            // Items that are not ProfileCard (ads, sections) are ignored.
            Router.toProfile((this.adapter.getItem(position) as? ProfileCard ?: return).id())
        }
    }

    /** The casts of the list, sorted as the sort filter says. */
    class CastsPager : PageFragment(), Pager {
        private val adapter = ProfileCastAdapter()

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)
            selectedFilter()?.let { viewModel.resetProfileQuery(sortOf(it), filterOf(it)) }
            recyclerView?.adapter = adapter.withLoadMore(
                lifecycle = viewLifecycleOwner.lifecycle,
                loadStateListener = { position, result -> showLoad(position, result.state) },
                loadMoreAction = { viewModel.loadProfileCastsBySubCatIdFlow(subcategoryId) },
            )
            layout?.onErrorRetryClick = { adapter.requestRefresh() }
        }

        override fun applySortFilter(root: CategoryNode) {
            viewModel.resetProfileQuery(sortOf(root), filterOf(root))
            if (view != null) adapter.requestRefresh()
        }
    }

    /** The crews of the list: each crew's name above its profiles' rows. */
    class CrewsPager : PageFragment(), OnItemClickListener {
        /** The adapter of the crews' headers and profile rows. */
        val adapterOf = ProfileAdapter()

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)
            recyclerView?.adapter = adapterOf
            adapterOf.setOnItemClickListener(this)
            layout?.onErrorRetryClick = {
                viewLifecycleOwner.lifecycleScope.launch { loadCrewsCoroutine() }
            }
            val lifecycle: Lifecycle = viewLifecycleOwner.lifecycle
            viewLifecycleOwner.lifecycleScope.launch {
                viewModel.crewsState
                    .map { it.data to it.state }
                    .collect(CrewsCollector(lifecycle, this@CrewsPager))
            }
        }

        override fun onItemClick(adapter: BaseAdapter<*>, view: View, position: Int) {
            // The crews' header rows are ignored.
            Router.toProfile((adapterOf.getItem(position) as? ProfileCard ?: return).id())
        }
    }
}

/** The pager of the detail's three pages. */
typealias ProfileListPagerAdapter = ProfilePagerAdapter
