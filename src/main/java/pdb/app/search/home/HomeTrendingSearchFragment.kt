/*
 * Builds the home trending screen: every section view is bound once, and its content then comes
 * from view-model flows that run while the view lifecycle is active. The root view may be a
 * StateLayout, so the binding targets its content view. Categories, planets, the trending profile
 * pagers, the blurred background and the stable UI state each arrive on their own flow. The tab
 * list in that state decides which sections show and in what vertical order, by chaining
 * RelativeLayout BELOW rules. The search field only opens the search screen. Surplus profile
 * pagers are parked in a small pool so later updates can reuse them.
 */
package pdb.app.search.home

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.collection.arrayMapOf
import androidx.core.app.ActivityOptionsCompat
import androidx.core.util.Pools
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import com.bumptech.glide.Glide
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import pdb.app.base.R as DR
import pdb.app.base.router.Router
import pdb.app.base.ui.BaseAdapter
import pdb.app.base.wigets.StateLayout
import pdb.app.common.BaseUserFragment
import pdb.app.common.rate.InAppRateSheet
import pdb.app.profilebase.category.CategoryGridAdapter
import pdb.app.repo.typology.PersonalityTabData
import pdb.app.repo.typology.ProfileGroup
import pdb.app.search.R
import pdb.app.search.databinding.FragmentHomeTrendingSearchBinding
import pdb.app.wording.R as WR
import unnamed.AppEvents
import unnamed.CategoryTitleItem
import unnamed.FeatureFlags
import unnamed.FragmentViewBindingDelegate
import unnamed.OnItemClickListener
import unnamed.StatusBarUtils
import unnamed.applyBlur
import unnamed.catchError
import unnamed.childAtOrNull
import unnamed.dp
import unnamed.getColorCompat
import unnamed.ifChanged
import unnamed.isDarkMode
import unnamed.reverseHomeTabs
import unnamed.withAlpha

class HomeTrendingSearchFragment :
    BaseUserFragment<HomeTrendingSearchViewModel>(
        R.layout.fragment_home_trending_search,
        HomeTrendingSearchViewModel::class.java,
        true
    ),
    View.OnClickListener,
    OnItemClickListener {
    // The root may be wrapped in a StateLayout; bind to its content view in that case.
    private val binding: FragmentHomeTrendingSearchBinding by FragmentViewBindingDelegate<FragmentHomeTrendingSearchBinding> { fragment ->
        val root = fragment.requireView()
        if (root is StateLayout) {
            FragmentHomeTrendingSearchBinding.bind(root.getContentView())
        } else {
            FragmentHomeTrendingSearchBinding.bind(fragment.requireView())
        }
    }
    /**
     * Holds at most 3 detached pagers released by showTrendingProfiles; a later, longer group list
     * takes them back before building new ones, and releases past capacity are simply not kept.
     */
    private val profilePagerPool = Pools.SimplePool<TrendingProfilePagerView>(3)

    /**
     * Each time the fragment becomes visible it resets the status bar icon mode to match dark
     * mode, since another screen may have changed it.
     */
    override fun onVisibilityChanged(visible: Boolean) {
        if (visible) {
            activity?.let {
                StatusBarUtils.updateStatusBarMode(it, it.isDarkMode())
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.bgBlur.useGradientMask = true
        binding.searchInput.layoutParams = (binding.searchInput.layoutParams as ViewGroup.MarginLayoutParams).apply {
            // Pushes the search field below the status bar with a 16dp gap, because the layout
            // draws under the status bar.
            topMargin = StatusBarUtils.getStatusBarHeight() + 16.dp
        }
        binding.searchInput.editText.setHint(getString(WR.string.home_search_hint_v2))
        binding.searchInput.background = ColorDrawable(
            getColorCompat(DR.color.content_bg).withAlpha(0.5f)
        )
        binding.searchInput.setOnClickListener(this)
        // With input disabled and a click listener set, the field acts as a button that routes to
        // startSearch through onClick.
        binding.searchInput.disableInput = true
        binding.searchInput.setHintColor(
            getColorCompat(DR.color.gray_01).withAlpha(0.5f)
        )
        val categoryAdapter = CategoryGridAdapter()
        binding.rvCategory.itemAnimator = null
        binding.rvCategory.layoutManager =
            GridLayoutManager(requireContext(), 3).apply {
                spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(position: Int): Int {
                        // Title items span all 3 columns and every other item spans 1. For
                        // example, a title followed by 5 categories gives rows of 1, 3 and 2
                        // cells.
                        return if (categoryAdapter.getItemOrNull(position) is CategoryTitleItem) 3 else 1
                    }
                }
            }
        binding.rvCategory.adapter = categoryAdapter

        launchInLifecycle {
            viewModel.uiState.collectLatest {
                // A null category list is ignored, so the grid stays in its prior visibility until
                // the first non-null list arrives.
                it.categories?.let {
                    binding.rvCategory.isVisible = true
                    categoryAdapter.submitItems(it)
                }
            }
        }

        binding.refreshLayout.setOnRefreshListener {
            viewModel.refresh(true)
        }
        viewModel.isLoading.observe(viewLifecycleOwner) {
            // Ends the pull-to-refresh animation only once loading turns false.
            if (!it) {
                binding.refreshLayout.finishRefresh()
            }
        }

        launchInLifecycle {
            viewModel.headingCountFlow.collect {
                val imageUrl = it.backgroundImage?.picURL
                loadBlurBackground(
                    if (imageUrl.isNullOrEmpty()) {
                        DR.drawable.img_logo
                    } else {
                        imageUrl
                    }
                )
            }
        }
        launchInLifecycle {
            viewModel.profileGroupsFlow.collect { result ->
                val groups = result.data ?: return@collect
                showTrendingProfiles(groups)
            }
        }
        launchInLifecycle {
            viewModel.planetsFlow.onEach { result ->
                if (lifecycle.currentState == Lifecycle.State.DESTROYED) {
                    return@onEach
                }
                val planets = result.data
                if (planets != null) {
                    binding.planetsView.isVisible = true
                    binding.planetsView.setTitle(planets.title)
                    binding.planetsView.bindPlanets(planets.results.orEmpty())
                }
            }.collect()
        }
        binding.profileStateLayout.setOnErrorRetryClick {
            viewModel.refresh(false)
        }
        // The rate sheet subscription starts only if shouldShow is true when the view is created.
        // It runs while the view is resumed and opens the sheet on each ShowInAppRateEvent.
        if (InAppRateSheet.shouldShow()) {
            viewLifecycleOwner.lifecycleScope.launchWhenResumed {
                AppEvents.subscribe {
                    if (it is InAppRateSheet.ShowInAppRateEvent) {
                        InAppRateSheet.show(parentFragmentManager, it.fromScene)
                    }
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // force is set for the first emission only
            var first = true
            // All binding happens in onEach. catchError sits before the empty collectLatest, so
            // errors from the state flow go to catchError rather than to this coroutine.
            viewModel.observeStableUiState(viewLifecycleOwner).onEach { state ->
                // Quizzes
                state.quizzesData.ifChanged(first) { binding.quizzesView.setData(it) }
                state.learningData.ifChanged(first) { binding.leanringView.bindData(it) }
                state.footers.ifChanged(first) { binding.footersView.bindFooters(it) }
                state.makeFriends.ifChanged(first) { binding.makeFriendsView.bindData(it, viewLifecycleOwner.lifecycle) }
                // Reordering runs whenever the tab list changes and skips a null list, which keeps
                // the current arrangement.
                state.tabs.ifChanged(first) { tabs ->
                    tabs?.let { arrangeTabs(it) }
                }
                state.loadState.ifChanged(first) { loadState ->
                    loadState?.let { binding.profileStateLayout.showState(it) }
                }

                // Reset after the first state, so later emissions stop passing the forced flag to
                // each ifChanged.
                first = false
            }.catchError().collectLatest { }
        }
    }

    override fun onClick(v: View?) {
        // Clicks from any other view id are ignored.
        when (v?.id) {
            DR.id.appTopBaInboxAction -> Router.toInbox()
            R.id.searchInput -> startSearch()
        }
    }

    private fun startSearch(text: String? = null) {
        Router.toSearch(
            requireContext(),
            text,
            activity?.let {
                // Pairs the search field with the transition name "searchInput" for a
                // shared-element animation. If the activity is null, no options are passed.
                ActivityOptionsCompat.makeSceneTransitionAnimation(
                    it,
                    binding.searchInput, "searchInput"
                )
            })
    }

    private fun loadBlurBackground(backgroundUrl: Any) {
        // The thumbnail request loads a 0.3-scale copy first, and the bitmap is blurred before it
        // is set on bgBlur.
        Glide.with(this)
            .asBitmap()
            .load(backgroundUrl)
            .thumbnail(0.3F)
            .applyBlur(binding.bgBlur, 8)
            .into(binding.bgBlur)
    }

    private fun showTrendingProfiles(groups: List<ProfileGroup>) {
        // 更新组标题和头像根据分组数量动态调整区域
        for (i in groups.indices) {
            // Reuses the child already at index i. Otherwise it takes a pooled pager or builds a
            // new one, and only these pooled or new pagers are added to the container by the also
            // block.
            val pager = binding.trendingProfiles.childAtOrNull(i) as? TrendingProfilePagerView
                ?: (profilePagerPool.acquire()
                    ?: TrendingProfilePagerView(requireContext()))
                    .also {
                        binding.trendingProfiles.addView(
                            it,
                            LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT
                            )
                        )
                    }
            pager.titleTextView.text = groups[i].title
            pager.bindProfiles(
                groups[i].profiles,
                groups[i].itemCountPerPage ?: 4
            )
        }
        // 移除多余的分组
        if (binding.trendingProfiles.childCount > groups.size) {
            // Surplus pagers go back to the pool before they are detached. For example, with 4
            // children and 2 groups, children 2 and 3 are released and removeViews(2, 2) drops
            // them.
            for (i in groups.size until binding.trendingProfiles.childCount) {
                val pool = binding.trendingProfiles.getChildAt(i)
                profilePagerPool.release(pool as TrendingProfilePagerView)
            }
            binding.trendingProfiles.removeViews(
                groups.size,
                binding.trendingProfiles.childCount - groups.size
            )
        }
    }

    /**
     * A tab type missing from the map is skipped. Each match is removed, so a repeated type later
     * in the list is skipped too. For tabs [quizzes, planets], quizzes sits below topAlign,
     * planets sits below quizzes, and the other five views are hidden.
     */
    private fun arrangeTabs(tabsData: PersonalityTabData) {
        // 1) 构建类型 -> View 映射
        val typeToView = arrayMapOf(
            "planets" to binding.planetsView,
            "categories" to binding.rvCategory,
            "quizzes" to binding.quizzesView,
            "trendingProfiles" to binding.trendingProfiles,
            "wiki" to binding.leanringView,
            "footer" to binding.footersView,
            "makeFriends" to binding.makeFriendsView,
        )

        // 2) 初始 anchor 为 topAlign
        var prevAnchorId: Int = R.id.topAlign

        // 3) 逐个 tab 依次重排
        val orderedTabs = if (FeatureFlags.reverseHomeTabs()) tabsData.tabs.asReversed() else tabsData.tabs
        orderedTabs.forEach { tab ->
            // 从映射中移除并获得当前 tab 对应的 view（已匹配）
            val view = typeToView.remove(tab.type) ?: return@forEach
            // The cast requires every mapped view's parent to be a RelativeLayout. BELOW is
            // replaced on each call, so an earlier anchor does not linger.
            val lp = view.layoutParams as RelativeLayout.LayoutParams
            // 依次把每个已匹配的 view 放在前一个 anchor 之下，形成紧密链
            lp.addRule(RelativeLayout.BELOW, prevAnchorId)
            // The params are assigned back so the view requests a new layout with the updated
            // rule.
            view.layoutParams = lp
            view.isVisible = true
            prevAnchorId = view.id
        }

        // 4) 剩余未匹配的 view 隐藏
        typeToView.values.forEach { it.isVisible = false }
    }

    override fun onItemClick(adapter: BaseAdapter<*>, view: View, position: Int) {
        when (view.id) {
        }
    }
}
