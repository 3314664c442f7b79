/*
 * Runs a search screen. A search input drives the view model, and several flows from the view
 * model switch the screen between hint labels (recent and hot searches), a suggestion list, a
 * paged context-result list and a tabbed results pager. Typing calls submitQuery, while Enter, a
 * label or a suggestion click calls commitSearch; the loading flow then reveals the tabs and
 * pager. The pager shows three pages when a title argument is given and five otherwise, and each
 * page fragment receives that title flag. Arguments built by newInstance are read once in
 * onViewCreated, which must set hasTitle before the page count is computed.
 */
package pdb.app.search.result

import android.os.Bundle
import android.os.Parcelable
import android.view.KeyEvent
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager2.adapter.PDBFragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import kotlinx.coroutines.flow.collectLatest
import pdb.app.base.common.SearchContext
import pdb.app.base.router.Router
import pdb.app.base.ui.BaseAdapter
import pdb.app.base.ui.EmptySpaceAdapter
import pdb.app.base.wigets.LoadStatusView
import pdb.app.base.wigets.StateLayout
import pdb.app.common.BaseUserFragment
import pdb.app.common.rate.InAppRateSheet
import pdb.app.profilebase.R as ProfileBaseR
import pdb.app.repo.profile.ProfileCard
import pdb.app.search.R
import pdb.app.search.databinding.FragmentSearchingResultBinding
import pdb.app.search.result.boards.SearchBoardResultFragment
import pdb.app.search.result.profile.SearchProfileResultFragment
import pdb.app.search.result.profilelist.SearchProfileListResultFragment
import pdb.app.search.result.top.SearchTopResultFragment
import pdb.app.search.result.top.TopResultAdapter
import pdb.app.search.result.users.SearchUsersResultFragment
import pdb.app.wording.R as WordingR
import unnamed.ItemClickListener as AdapterChildClickListener
import unnamed.FragmentBindingDelegate
import unnamed.ListLoadState
import unnamed.ProfileListCard
import unnamed.SearchRecommendItem
import unnamed.ShowBoardsTab
import unnamed.ShowProfileListsTab
import unnamed.ShowProfilesTab
import unnamed.ShowUsersTab
import unnamed.StatusBarUtils as SystemBarsUtil
import unnamed.dp
import unnamed.dpToPx
import unnamed.hideKeyboard
import unnamed.screenHeight
import unnamed.showKeyboard
import unnamed.withArgs
import kotlin.math.abs

class SearchingResultFragment : BaseUserFragment<SearchingResultViewModel>(
    R.layout.fragment_searching_result,
    SearchingResultViewModel::class.java,
    true,
), View.OnClickListener, AdapterChildClickListener {

    /**
     * If the root view is a StateLayout, the binding is made on its content view, falling back to
     * the root when that content view is null; any other root is bound directly.
     */
    private val binding: FragmentSearchingResultBinding by FragmentBindingDelegate { fragment: Fragment ->
        val view = fragment.requireView()
        if (view is StateLayout) FragmentSearchingResultBinding.bind(
            view.getContentView() ?: fragment.requireView()
        ) else FragmentSearchingResultBinding.bind(fragment.requireView())
    }
    /**
     * Created in onViewCreated and dropped in onDestroyView, so it never outlives the view it was
     * attached to.
     */
    private var pagerAdapter: PagerAdapter? = null
    /**
     * Set from the title argument. It limits the pager to three pages and is passed to each page
     * as the "scene" argument.
     */
    private var hasTitle = false
    /**
     * Items for rvRecommend, filled from the suggestions flow.
     */
    private val topResultAdapter = TopResultAdapter(true)
    /**
     * Items for rvSearchContext, filled from the results flow and extended page by page through
     * load more.
     */
    private val searchContextAdapter = TopResultAdapter(true)


    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btnCancel -> {
                hideKeyboard(binding.searchInput.editText)
                requireActivity().onBackPressedDispatcher.onBackPressed()
            }

            R.id.tvDeleteAllRecentSearch -> {
                viewModel.loadSearchHistory()
            }
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
        pagerAdapter = null
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.searchInput.editText.setHint(getString(WordingR.string.home_search_hint_v2))
        // A delete on empty input arms this flag; the next delete clears the search context.
        var clearSearchContext = false
        // Blank input shows the hint labels, hides the pager and tabs, and rewinds to page 0
        // without animation. Any non-blank text disarms clearSearchContext, so a later delete on
        // empty input must arm it again. Every change, blank or not, is submitted to the view
        // model.
        binding.searchInput.textWatcher = {
            val query = it?.toString()
            binding.layoutSearchHint.isVisible = query.isNullOrBlank()
            if (binding.layoutSearchHint.isVisible) {
                binding.resultsPager.isInvisible = true
                binding.searchTopTab.isGone = true
                binding.resultsPager.setCurrentItem(0, false)
            } else if (clearSearchContext) {
                clearSearchContext = false
            }
            viewModel.submitQuery(query)
        }
        val searchContext = requireArguments().getParcelable<Parcelable>("searchContext") as? SearchContext
        // goneTopMargin applies only while the view the input is constrained to is gone; the input
        // then sits the status bar height plus 12 dp (converted to pixels) below its anchor.
        binding.searchInput.layoutParams = (binding.searchInput.layoutParams as ConstraintLayout.LayoutParams).apply {
            goneTopMargin = SystemBarsUtil.getStatusBarHeight() + 12.dpToPx(requireContext())
        }
        val title = requireArguments().getString("title")
        if (title != null) {
            binding.appTopBar.isVisible = true
            binding.appTopBar.setTitle(title)
            hasTitle = true
        }
        // Passed even when null, so the view model always gets exactly the context from the
        // arguments.
        viewModel.setSearchContext(searchContext)
        searchContext?.let(binding.searchInput::setSearchContent)
        binding.searchInput.editText.setOnKeyListener { _, keyCode, event ->
            when (keyCode) {

                // Only ACTION_DOWN commits, but returning true for both down and up consumes the
                // key so the edit text does not handle it as well.
                KeyEvent.KEYCODE_ENTER, KeyEvent.KEYCODE_SEARCH -> {
                    if (event.action == KeyEvent.ACTION_DOWN) {
                        viewModel.commitSearch(binding.searchInput.editText.text.toString().trim(), isEnter = true)
                    }
                    true
                }

                // Two deletes on empty input are needed. The first returns false and only arms the
                // flag; the second removes the search context, resets the search and consumes the
                // key.
                KeyEvent.KEYCODE_DEL -> {
                    val text = binding.searchInput.editText.text
                    if (text.isEmpty()) {
                        if (clearSearchContext) {
                            binding.searchInput.clearSearchContent()
                            viewModel.resetSearch()
                            return@setOnKeyListener true
                        } else {
                            clearSearchContext = true
                        }
                    }
                    false
                }


                else -> false
            }
        }
        binding.btnCancel.setOnClickListener(this)
        val searchWord = requireArguments().getString("search_word")
        // A preset word is shown and searched at once. Otherwise the keyboard opens after a 300 ms
        // delay run in the view model's scope.
        if (!searchWord.isNullOrBlank()) {
            binding.searchInput.editText.setText(searchWord)
            binding.searchInput.editText.showKeyboard()
            viewModel.commitSearch(searchWord)
        } else {
            binding.searchInput.editText.showKeyboard(viewModel.viewModelScope, 300L)
        }

        viewModel.bindLifecycle(requireContext(), lifecycle)

        binding.rvSearchContext.layoutManager = LinearLayoutManager(requireContext())
        // Loading is not triggered on attach. Further pages come from getSuggestionsData when load
        // more fires or REQUEST_NEXT arrives, and an empty block one third of the screen high is
        // appended after the list.
        binding.rvSearchContext.adapter = searchContextAdapter.withLoadMore(
            lifecycle = lifecycle,
            triggerInitialLoad = false,
            showFooterEnd = false,
            statusView = LoadStatusView(requireContext(), minHeightDp = 100),
            loadMoreAction = { viewModel.getSuggestionsData() },
        ).apply { addAdapter(EmptySpaceAdapter(height = screenHeight() / 3)) }
        binding.rvRecommend.layoutManager = LinearLayoutManager(requireContext())
        // An empty block half the screen high follows the suggestion items.
        binding.rvRecommend.adapter = ConcatAdapter(
            topResultAdapter,
            EmptySpaceAdapter(height = screenHeight() / 2),
        )
        topResultAdapter.setItemViewProvider(this)
        searchContextAdapter.setItemViewProvider(this)
        binding.tvDeleteAllRecentSearch.setOnClickListener(this)
        // Recent and hot labels behave the same way: hide the keyboard, put the label into the
        // input, then commit it as a search.
        binding.labelsRecentSearch.labelClickListener = {
            hideKeyboard(binding.searchInput.editText)
            binding.searchInput.setText(it)
            viewModel.commitSearch(it)
        }
        binding.labelsHotSearch.labelClickListener = {
            hideKeyboard(binding.searchInput.editText)
            binding.searchInput.setText(it)
            viewModel.commitSearch(it)
        }

        // A null history is treated as empty, which hides both the labels and their title.
        viewModel.getRecentSearches().observe(viewLifecycleOwner) { searchHistory ->
            searchHistory.orEmpty().let {
                binding.labelsRecentSearch.setLabels(it)
                binding.labelsRecentSearch.isVisible = it.isNotEmpty()
                binding.layoutRecentSearchTitle.isVisible = it.isNotEmpty()
            }
        }

        launchInLifecycle {
            viewModel.getHotWordsFlow().collect { result ->
                val (hotWords) = result
                // A null word list leaves the current labels as they are, while an empty list
                // hides them and their title.
                hotWords?.let {
                    binding.labelsHotSearch.setLabels(it)
                    binding.labelsHotSearch.isVisible = it.isNotEmpty()
                    binding.tvHotSearchTitle.isVisible = it.isNotEmpty()
                }
            }
        }

        // The titles decide the page count. With a title only the first three are kept, giving
        // top, profiles and profile lists; tabIds keeps all five so indices still line up.
        val tabTitles = requireContext().resources.getStringArray(WordingR.array.search_result_tab_names)
            .take(if (hasTitle) 3 else 5)
        val tabIds = arrayOf(
            R.id.search_result_tab_top,
            R.id.search_result_tab_profiles,
            R.id.search_result_tab_profile_lists,
            R.id.search_result_tab_boards,
            R.id.search_result_tab_users,
        )

        val adapter = PagerAdapter(tabTitles.size, this).also { pagerAdapter = it }
        binding.resultsPager.adapter = adapter


        TabLayoutMediator(binding.searchTopTab, binding.resultsPager) { tab, i ->
            configureTab(tabIds, tabTitles, tab, i)
        }.attach()
        // The divider is hidden only while the profiles tab is selected.
        binding.searchTopTab.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                binding.searchTopTab.showDivider = tab?.id != tabIds[1]
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {}

            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })

        launchInLifecycle {
            viewModel.getSuggestionsFlow().collect { data ->
                val (query, recommends) = data
                // Any non-null suggestion list hides the context results, and the suggestion list
                // is shown only if it has items. A null list changes nothing.
                recommends?.let {
                    binding.rvRecommend.let { list ->
                        val showRecommends = it.isNotEmpty()
                        binding.rvSearchContext.isVisible = false
                        list.isVisible = showRecommends
                        topResultAdapter.replaceItems(it)
                    }
                }
            }
        }

        launchInLifecycle {
            // collectLatest drops the handling of an older result when a newer one arrives. RESET
            // hides the context list, EMPTY shows it and REQUEST_NEXT asks the adapter to load;
            // non-null items replace the list in every state.
            viewModel.getResultsFlow().collectLatest { data ->
                val (items, state) = data
                when (state) {
                    ListLoadState.RESET -> binding.rvSearchContext.isVisible = false
                    ListLoadState.EMPTY -> binding.rvSearchContext.isVisible = true
                    ListLoadState.REQUEST_NEXT -> searchContextAdapter.requestLoad(true)
                    else -> {}
                }
                items?.let {
                    searchContextAdapter.replaceItems(it)
                }
            }
        }

        launchInLifecycle {
            // When true, results replace both lists, the pager goes back to its first page without
            // animation and the keyboard closes. When false, only the tabs and pager are hidden.
            viewModel.loadingFlow.collect { showResults ->
                binding.searchTopTab.isVisible = showResults
                binding.resultsPager.isVisible = showResults
                if (showResults) {
                    binding.rvSearchContext.isVisible = false
                    binding.rvRecommend.isVisible = false
                    binding.resultsPager.setCurrentItem(0, false)
                    hideKeyboard(binding.searchInput.editText)
                }
            }
        }

        launchInLifecycle {
            // Indices match the order in createFragment. With only three pages, scrollPagerTo
            // ignores the boards (3) and users (4) events.
            viewModel.getTabFlow().collect { event ->
                when (event) {
                    is ShowBoardsTab -> scrollPagerTo(binding.resultsPager, 3)
                    is ShowUsersTab -> scrollPagerTo(binding.resultsPager, 4)
                    is ShowProfilesTab -> scrollPagerTo(binding.resultsPager, 1)
                    is ShowProfileListsTab -> scrollPagerTo(binding.resultsPager, 2)
                }
            }
        }
    }


    /**
     * Dispatches first on the adapter's type, then on the id of the clicked child view.
     */
    override fun onItemClick(adapter: BaseAdapter<*>, view: View, position: Int) {
        when (adapter) {
            is RecentSearchesAdapter -> when (view.id) {
                R.id.layoutSearchRecord -> {
                    hideKeyboard(binding.searchInput.editText)
                    viewModel.commitSearch(adapter.getItem(position))
                    binding.searchInput.setText(adapter.getItem(position))
                }

                R.id.ivRemove -> viewModel.removeSearchRecord(adapter.getItem(position))
            }

            is TopResultAdapter -> {
                // A position with no item ends the click. Otherwise the item is cast to the type
                // that matches the clicked layout.
                val item = adapter.getItemOrNull(position) ?: return
                when (view.id) {
                    ProfileBaseR.id.layoutItemProfile -> (item as ProfileCard).let {
                        Router.toProfile(it.id(), InAppRateSheet.shouldShow())
                        // The title is lowercased before it is tracked.
                        SearchResultTracker.trackClick("profile", it.title().lowercase())
                    }

                    ProfileBaseR.id.layoutItemProfileList -> (item as ProfileListCard).let {
                        Router.toSubcategory(it.id(), InAppRateSheet.shouldShow())
                        SearchResultTracker.trackClick("subcategory", it.name().lowercase())
                    }

                    R.id.layoutRecommend -> (item as SearchRecommendItem).let {
                        binding.searchInput.setText(it.keyword)
                        viewModel.commitSearch(it.keyword)
                    }
                }
            }
        }
    }


    /**
     * Out-of-range indices are ignored. Only a move to an adjacent page animates: from page 0 to 1
     * scrolls smoothly, while 0 to 4 jumps.
     */
    private fun scrollPagerTo(pager: ViewPager2, index: Int) {
        if (index < (pager.adapter?.itemCount ?: 0)) {
            pager.setCurrentItem(index, abs(pager.currentItem - index) <= 1)
        }
    }

    private fun configureTab(
        tabIds: Array<Int>,
        tabTitles: List<String>,
        tab: TabLayout.Tab,
        i: Int,
    ) {
        // This id is what onTabSelected compares against tabIds[1].
        tab.id = tabIds[i]
        tab.text = tabTitles[i]
    }


    inner class PagerAdapter(private val pageCount: Int, fragment: Fragment) :
        PDBFragmentStateAdapter(fragment) {

        /**
         * Position order must match tabIds and the titles. Positions above 4 throw, which cannot
         * happen while itemCount is at most five.
         */
        override fun createFragment(position: Int): Fragment {
            return when (position) {
                0 -> SearchTopResultFragment()
                1 -> SearchProfileResultFragment()
                2 -> SearchProfileListResultFragment()
                3 -> SearchBoardResultFragment()
                4 -> SearchUsersResultFragment()
                else -> throw RuntimeException("unsupported tab index of $position")
            }.withArgs {
                putBoolean("scene", hasTitle)
            }
        }

        /**
         * Equals the number of kept tab titles, the same count TabLayoutMediator uses to build
         * tabs.
         */
        override fun getItemCount(): Int {
            return pageCount
        }

    }

    companion object {
        /**
         * Keys must match those read in onViewCreated. Null values are stored as they are and read
         * back as null, giving no context, no preset word and no title.
         */
        fun newInstance(
            initText: String?,
            searchContext: SearchContext?,
            title: String?,
        ): SearchingResultFragment {
            return SearchingResultFragment().also {
                it.arguments = Bundle().apply {
                    putParcelable("searchContext", searchContext)
                    putString("search_word", initText)
                    putString("title", title)
                }
            }
        }
    }
}
