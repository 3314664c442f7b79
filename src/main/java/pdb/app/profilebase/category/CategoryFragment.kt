/*
 * Shows one category screen: a header with the category name and its discussion board, a swiping
 * carousel of top subcategories with three per page, and a sortable list of profiles that ends in
 * a load-status footer. onViewCreated reads the required "id" argument, starts viewModel.init(id)
 * and attaches both adapters. It then collects three view-model flows: category info, profiles and
 * top subcategories. Both adapters are attached with autoAppendData = false, so the collectors
 * push whole lists into them through replaceItems. View clicks go through onClick, and list row
 * clicks go through onItemClick.
 */
package pdb.app.profilebase.category

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.core.app.ActivityOptionsCompat
import androidx.core.view.doOnPreDraw
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import pdb.app.base.R
import pdb.app.base.common.CategorySearchContext
import pdb.app.base.common.SortFilterInfo
import pdb.app.base.router.Router
import pdb.app.base.ui.BaseAdapter
import pdb.app.base.ui.CustomViewAdapter
import pdb.app.base.ui.PagedResult
import pdb.app.base.wigets.LoadStatusView
import pdb.app.base.wigets.StateLayout
import pdb.app.common.BaseUserNoStateFragment
import pdb.app.common.track.Track
import pdb.app.profilebase.ProfileAdapter
import pdb.app.profilebase.databinding.FragmentCategoryBinding
import pdb.app.profilebase.share.ShareToSheet
import pdb.app.repo.profile.ProfileCard
import unnamed.OnlineSource
import unnamed.formatCount
import unnamed.DensityUtils
import unnamed.ListItem
import unnamed.LoadState
import unnamed.MappedFlowItem
import unnamed.OnItemClickListener
import unnamed.ShareLinkBuilder
import unnamed.ViewBindingProperty
import unnamed.getBarBehavior
import unnamed.getColor
import unnamed.resolveColor
import unnamed.toFilterParams
import unnamed.visibilityHelper
import kotlin.math.abs
import pdb.app.profilebase.R as ProfileR
import pdb.app.wording.R as WordingR

class CategoryFragment : BaseUserNoStateFragment<CategoryViewModel>(
    ProfileR.layout.fragment_category,
    CategoryViewModel::class.java,
    true
), View.OnClickListener, OnItemClickListener {
    /**
     * When the root view is a StateLayout, the binding is made on its content view, because the
     * layout's children sit inside that content view rather than directly under the root.
     */
    private val binding: FragmentCategoryBinding by ViewBindingProperty { fragment: Fragment ->
        when (val v = fragment.requireView()) {
            is StateLayout -> {
                FragmentCategoryBinding.bind(v.getContentView())
            }

            else -> {
                FragmentCategoryBinding.bind(fragment.requireView())
            }
        }
    }

    /**
     * Held as a field so that the sort callback, the retry handlers and onItemClick all act on the
     * same adapter the list shows.
     */
    private val profileAdapter = ProfileAdapter()

    /**
     * Opens search with a shared-element transition from searchInput under the name "searchInput".
     * The category context is passed only once the category info has data, otherwise it is null.
     * The options are null when the fragment has no activity.
     */
    fun search(query: String? = null) {
        val context = requireContext()
        val options = activity?.let {
            ActivityOptionsCompat.makeSceneTransitionAnimation(
                it, binding.searchInput, "searchInput"
            )
        }
        // The context is built from the latest cached category value, so a search started before
        // loading finishes carries no category.
        Router.toSearch(context, query, options, searchContext = viewModel.getCategoryInfo().value.data?.let {
            CategorySearchContext(it.id, it.name, it.catIcon.picURL)
        })
    }

    /**
     * The board and share branches do nothing until the category info holds data.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.nav_back -> {
                activity?.finish()
            }
            ProfileR.id.layoutDiscussion -> {
                viewModel.getCategoryInfo().value.data?.board?.let {
                    Router.toBoard(it.id)
                }
            }
            R.id.appBarShare -> {
                viewModel.getCategoryInfo().value.data?.let {
                    val property = it.property
                    // Sharing needs the property id for the link, so a category without a property
                    // shows no sheet and logs no share event.
                    property?.id?.let { propertyId ->
                        ShareToSheet.show(
                            parentFragmentManager,
                            "",
                            ShareLinkBuilder.buildProfileLink(propertyId, it.id),
                            "Category"
                        )
                        Track.logCategoryShare(it.id, it.name)
                    }
                }
            }
            ProfileR.id.searchInput -> {
                search()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val subcategoryPagerAdapter = TopSubcategoryPagerAdapter()
        binding.appTopBar.addRightIconButton(
            R.id.appBarShare,
            R.drawable.ic_share,
            getColor(R.color.gray_01)
        )
        binding.appTopBar.setClickListener(this)
        binding.searchInput.setOnClickListener(this)
        // The input only takes clicks, which reach onClick and open the search screen.
        binding.searchInput.disableInput = true
        binding.barContent.getBarBehavior()?.setTranslateRatio(1f)
        binding.appTopBar.placeBelowBar(binding.barContent)
        binding.appTopBar.doOnPreDraw {
            // The result list fills the height left under the top bar and the sort bar
            binding.rvResults.updateLayoutParams<ViewGroup.LayoutParams> {
                height = binding.root.measuredHeight.minus(
                    binding.appTopBar.measuredHeight
                ).minus(
                    binding.sortFilterView.measuredHeight
                )
            }
        }

        binding.layoutDiscussion.setOnClickListener(this)
        // The fragment needs an "id" argument, and the !! throws when it is missing.
        val id = requireArguments().getString("id")!!
        viewModel.attachAds(requireContext(), lifecycle)

        viewModel.init(id)
        binding.onlineUsersView.bind(OnlineSource.Category, id, viewLifecycleOwner.lifecycle)

        with(binding.rvResults) {
            layoutManager = LinearLayoutManager(requireContext())
        }

        // A single sort control whose label starts as the hot option. The first child repeats the
        // parent's text and value.
        binding.sortFilterView.setFilters(
            listOf<SortFilterInfo>(
                SortFilterInfo(
                    getString(WordingR.string.common_hot),
                    4, listOf(
                        SortFilterInfo(
                            getString(WordingR.string.common_hot),
                            4
                        ),
                        SortFilterInfo(getString(WordingR.string.common_new), 1),
                        SortFilterInfo(getString(WordingR.string.common_top), 2),
                        SortFilterInfo(getString(WordingR.string.common_a_z), 10),
                    ),
                    drawableId = R.drawable.ic_sort_filter,
                    mode = 1,
                    marginEndDP = 0,
                    activeColor = requireContext().resolveColor(R.color.gray_03),
                    activeBgColor = requireContext().resolveColor(R.color.bg_03),
                    popupAlignGravity = Gravity.END
                )
            )
        )

        // Scrolls to the top, hands the chosen sort to the view model and then refreshes the
        // adapter, so the next load uses the new sort.
        binding.sortFilterView.onSortFilterClick = {
            binding.rvResults.scrollToPosition(0)
            viewModel.changeSort(it.toFilterParams())
            profileAdapter.refresh(true)
        }

        binding.stateLayout.trackViews(binding.barContent, binding.scrollContent)
        // Makes sure the category view is logged only once for each creation of this view, however
        // many times the info is emitted again.
        var isFirst = true
        launchInLifecycle {
            viewModel.getCategoryInfo().onEach { result ->
                if (lifecycle.currentState == Lifecycle.State.DESTROYED) {
                    return@onEach
                }
                binding.stateLayout.setCurrentState(result.state)
                result.data?.let { info ->
                    with(binding.tvCatName) {
                        text = info.name
                    }
                    val board = info.board
                    with(binding.layoutDiscussion) {
                        visibility = if (board != null) View.VISIBLE else View.GONE
                        // With no board the count text is set to null, and the row is already
                        // hidden.
                        binding.tvDiscussionsCount.text = board?.let {
                            formatCount(it.memberCount)
                        }
                    }
                    if (isFirst) {
                        isFirst = false
                        Track.logCategoryView(info.id, info.name)
                    }
                }
            }.collect()
        }

        val loadStatusView = LoadStatusView(
            requireContext(),
            minHeightDp = 100,
            // Keeps its height between pages: with no load more on bind, BaseAdapter asks for the
            // next page once the list can scroll no further, which a footer of no height at its
            // end keeps the list from reporting
            hideOnEmpty = false,
            showOnNoMore = true
        )
        // A full-screen error retry reloads the category, the subcategory pager and the profile
        // list together.
        binding.stateLayout.setOnErrorRetryClick {
            viewModel.init(id)
            subcategoryPagerAdapter.reload()
            profileAdapter.reload()
        }
        // The footer's retry reloads the profile list.
        loadStatusView.onErrorRetryClick = {
            profileAdapter.reload()
        }
        // The list area's retry calls retry on the adapter rather than reload.
        binding.listStateLayout.setOnErrorRetryClick {
            profileAdapter.retry()
        }

        // These values set up the page transformer below. For example, at position 0.5 the
        // fraction is 0.5, so the scale is 0.88 + 0.12 × 0.5 = 0.94 and the alpha is 0.2 + 0.8 ×
        // 0.5 = 0.6. translationY is h × 0.12 × 0.5 / 2 = 0.03h, which keeps the shrunken page
        // aligned at the bottom, and translationX is −offsetX × 0.5.
        val offsetX = DensityUtils.dpToPxFloat(17, context)
        val minScale = 0.88f
        val scaleDiff = 1 - minScale
        val pageMargin = DensityUtils.dpToPx(10, context)
        val pageOffset = DensityUtils.dpToPx(6, context)
        val minAlpha = 0.2f
        val alphaDiff = 1 - minAlpha
        // Keeps one page on each side laid out, so the neighbours that peek in are already
        // measured and transformed.
        binding.subCategoryPager.offscreenPageLimit = 1
        // Neighbouring pages are shrunk, faded and shifted so that they peek in beside the current one
        binding.subCategoryPager.setPageTransformer { page, position ->
            if (position > 1f && position <= 2f) {
                page.translationY = page.measuredHeight * scaleDiff / 2
                page.alpha = minAlpha
                page.scaleX = minScale
                page.scaleY = minScale
                // The second page to the right stays at minimum scale and alpha. It shifts left by
                // offsetX × (2 − position), so at 1.5 it moves half of offsetX.
                page.translationX = -offsetX * (2 - position)
            } else if (position in 0f..1f) {
                val fraction = 1 - position
                page.translationY = page.measuredHeight * scaleDiff * (1 - fraction) / 2
                page.alpha = minAlpha + alphaDiff * fraction
                page.scaleX = minScale + scaleDiff * fraction
                page.scaleY = page.scaleX
                page.translationX = -offsetX * (1 - fraction)
            } else if (position >= -1f && position <= 0f) {
                val fraction = 1f + position
                page.translationY = page.measuredHeight * scaleDiff * (1 - fraction) / 2
                page.alpha = minAlpha + alphaDiff * fraction
                page.scaleX = minScale + fraction * scaleDiff
                page.scaleY = page.scaleX
                // Pages to the left move right in proportion to |position|. The term for the lost
                // width, (width − pageOffset) × scaleDiff, closes the gap that shrinking leaves.
                page.translationX =
                    (pageMargin + pageOffset * page.scaleX + (page.measuredWidth - pageOffset) * scaleDiff) * abs(position)
            } else if (position > -2f && position < -1f) {
                page.translationY = page.measuredHeight * scaleDiff / 2
                page.alpha = minAlpha
                page.scaleX = minScale
                page.scaleY = minScale
                page.translationX =
                    (pageMargin + pageOffset * page.scaleX + (page.measuredWidth - pageOffset) * scaleDiff) * abs(position)
            } else {
                // Pages two or more away get the identity transform back, so a recycled page keeps
                // none of its old scale or fade.
                page.translationX = 0f
                page.alpha = 1f
                page.scaleX = 1f
                page.scaleY = 1f
                page.translationY = 0f
            }
        }

        // The first onLoaded call that brings pages triggers requestTransform, so the first pages
        // get their transform before any swipe. The flag is cleared after the first callback even
        // when it brings no pages.
        var firstTimeFillPager = true
        binding.subCategoryPager.adapter = subcategoryPagerAdapter.attachAndLoad(
            lifecycle,
            prefetch = 2,
            showFooter = false,
            showEmptyView = false,
            showErrorView = false,
            // ViewPager2 takes only pages that fill it, which the list's loading row does not
            showLoadingItem = false,
            // The pages come from getTopSubcategories, which holds every page loaded so far
            autoAppendData = false,
            onLoaded = { count, _ ->
                if (firstTimeFillPager && count > 0) {
                    binding.subCategoryPager.requestTransform()
                }
                firstTimeFillPager = false
            },
        ) {
            // Each pager page shows up to three subcategories
            viewModel.loadTopSubcategory(id).map { value ->
                PagedResult(
                    value.items?.chunked(3)?.map { MappedFlowItem(it) },
                    value.state,
                    reset = value.reset,
                )
            }
        }

        // Gives the list's state views room to show when there are no rows yet.
        binding.listStateLayout.minimumHeight =
            DensityUtils.dpToPx(80, requireContext())


        profileAdapter.setOnItemClickListener(this)
        // A reset result scrolls back to the top. The footer shows the load state only when rows
        // exist, and otherwise NONE, so an empty list shows no footer status.
        val stateCallback = binding.listStateLayout.visibilityHelper<ListItem> { result ->
            if (result.reset) {
                binding.rvResults.scrollToPosition(0)
            }
            if (profileAdapter.itemCount > 0) {
                loadStatusView.showState(result.state)
            } else {
                loadStatusView.showState(LoadState.NONE)
            }
        }
        // The profile rows load with load more turned off. Following pages are asked for as
        // described at the footer above.
        val concatAdapter = profileAdapter.attachAndLoad(
            lifecycle,
            enableLoadMore = false,
            showFooter = false,
            showEmptyView = false,
            showErrorView = false,
            // The rows come from getProfiles, which holds every page loaded so far
            autoAppendData = false,
            onLoaded = stateCallback,
        ) { viewModel.loadProfiles(id) }
        // The footer is appended after the profile rows, so it always sits at the end of the list.
        concatAdapter.addAdapter(CustomViewAdapter { loadStatusView })
        binding.rvResults.adapter = concatAdapter

        launchInLifecycle {
            viewModel.getProfiles().onEach { result ->
                if (lifecycle.currentState == Lifecycle.State.DESTROYED) {
                    return@onEach
                }
                // Only successful results (the last page's NO_MORE too) replace the list, so
                // loading and error emissions keep the items already shown.
                if (result.state == LoadState.SUCCESS || result.state == LoadState.NO_MORE) {
                    result.data?.let { profileAdapter.replaceItems(it) }
                }
            }.collect()
        }

        launchInLifecycle {
            viewModel.getTopSubcategories().onEach { result ->
                if (lifecycle.currentState == Lifecycle.State.DESTROYED) {
                    return@onEach
                }
                // Loading emissions and results with null data are skipped, so the pager keeps its
                // current pages until new data arrives.
                if (result.state == LoadState.LOADING) {
                    return@onEach
                }
                val list = result.data ?: return@onEach
                // The title and the pager are hidden together when there are no subcategories.
                binding.tvTopList.visibility = if (list.isNotEmpty()) View.VISIBLE else View.GONE
                binding.subCategoryPager.visibility =
                    if (list.isEmpty()) View.GONE else View.VISIBLE
                // The same three-per-page grouping as the pager's load mapping, so both sources
                // produce the same kind of pages.
                subcategoryPagerAdapter.replaceItems(
                    list.chunked(3).map { MappedFlowItem(it) })
            }.collect()
        }
    }

    /**
     * Only rows from ProfileAdapter open a profile. An item at that position that is not a
     * ProfileCard is ignored.
     */
    override fun onItemClick(adapter: BaseAdapter<*>, view: View, position: Int) {
        when (adapter) {
            is ProfileAdapter -> {
                Router.toProfile(
                    (profileAdapter.getItem(position) as? ProfileCard
                        ?: return).id()
                )
            }
        }
    }
}
