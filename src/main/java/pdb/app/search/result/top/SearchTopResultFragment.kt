/*
 * Shows the Top section of search results: a list fed by the search view model, plus an empty
 * state whose buttons jump to the board or users tab. While the view is resumed, the view model's
 * filter state drives both the state layout and the adapter's rows. Each new query clears the
 * adapter, and committed keywords refresh the empty-state button labels. Item clicks are routed by
 * adapter type: "view all" buttons and tab cells switch tabs, and profile or list rows either hand
 * a result back to the calling activity, when the "scene" argument is true, or navigate through
 * Router.
 */
package pdb.app.search.result.top

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import kotlinx.coroutines.launch
import pdb.app.base.router.Router
import pdb.app.base.ui.BaseAdapter
import pdb.app.base.wigets.PDBActionButton
import pdb.app.base.wigets.StateLayout
import pdb.app.common.BaseUserFragment
import pdb.app.common.rate.InAppRateSheet
import pdb.app.profilebase.ProfileAdapter
import pdb.app.profilebase.ProfileListsAdapter
import pdb.app.repo.profile.ProfileCard
import pdb.app.search.R
import pdb.app.search.databinding.FragmentSearchResultTopBinding
import pdb.app.search.result.SearchingResultViewModel
import unnamed.BoardTab
import unnamed.DensityUtils
import unnamed.FragmentBindingDelegate
import unnamed.OnItemClickListener
import unnamed.ProfileListsItem
import unnamed.ProfileListsTab
import unnamed.ProfileTab
import unnamed.SearchType
import unnamed.TabCell
import unnamed.UsersTab
import unnamed.topMargin

/**
 * 搜索结果 Top Tab
 */
class SearchTopResultFragment : BaseUserFragment<SearchingResultViewModel>(
    R.layout.fragment_search_result_top, SearchingResultViewModel::class.java, true
), OnItemClickListener {

    // Binds against the StateLayout's content view when the root view is a StateLayout
    val binding: FragmentSearchResultTopBinding by FragmentBindingDelegate { fragment: Fragment ->
        val view = fragment.requireView()
        // When the root is a StateLayout, the binding is built from its content view, so binding
        // fields resolve inside the wrapped content rather than the state wrapper.
        if (view is StateLayout) {
            FragmentSearchResultTopBinding.bind(view.getContentView())
        } else {
            FragmentSearchResultTopBinding.bind(fragment.requireView())
        }
    }

    /**
     * Both buttons are set only when the empty layout is bound and stay null until then, so the
     * keyword collector's safe calls skip label updates until that view exists.
     */
    private var boardButton: PDBActionButton? = null
    private var usersButton: PDBActionButton? = null

    private val topResultAdapter = TopResultAdapter()
    /**
     * When the "scene" argument is true, this returns the list's id, name and subcategory type to
     * the calling activity and finishes it; otherwise it navigates to the subcategory page.
     * requireArguments throws if the fragment was created without arguments.
     */
    fun openSubcategoryResult(item: ProfileListsItem) {
        if (requireArguments().getBoolean("scene")) {
            activity?.setResult(Activity.RESULT_OK, Intent().apply {
                putExtra("searchResult", Router.SearchResult(item.id(), item.name(), SearchType.SUBCATEGORY.text))
            })
            activity?.finish()
        } else {
            Router.toSubcategory(item.id(), InAppRateSheet.shouldShow())
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val rootView = super.onCreateView(inflater, container, savedInstanceState)
        // Sets the Top-specific empty layout before binding it. The binding casts the inflated
        // view to ViewGroup and its layout params to FrameLayout.LayoutParams, so that layout must
        // have a child and sit in a FrameLayout, or the casts throw.
        stateLayout.emptyLayoutId = R.layout.view_top_no_result
        stateLayout.emptyBinding = {
            boardButton = it.findViewById(R.id.btnSearchBoard)
            usersButton = it.findViewById(R.id.btnSearchUsers)

            //1、top公共空页面偏移8dp
            val contentView = (it as ViewGroup).getChildAt(0)
            contentView.topMargin(DensityUtils.dpToPx(8, requireContext()))
            //2、top公共空页面居上
            val params = it.layoutParams as FrameLayout.LayoutParams
            params.gravity = Gravity.TOP
            it.layoutParams = params

            val vm = sharedViewModel(SearchingResultViewModel::class.java, true)
            boardButton?.setOnClickListener {
                // These buttons use the view model from sharedViewModel, not the fragment's
                // viewModel field.
                vm.selectTab(BoardTab(""))
            }
            usersButton?.setOnClickListener {
                vm.selectTab(UsersTab(""))
            }

           val key = viewModel.committedKeywordFlow.value ?: ""
            boardButton?.textView?.text = getString(pdb.app.wording.R.string.seach_top_empty_to_board, key)
            usersButton?.textView?.text =  getString(pdb.app.wording.R.string.search_top_empty_to_users, key)
        }
        // Labels are also set when the empty view is bound, because the keyword may have been
        // emitted before the buttons existed.
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.rvTopResults.layoutManager = LinearLayoutManager(requireContext())
        binding.rvTopResults.adapter = topResultAdapter
        // The fragment is the adapter's item view provider, so clicks come back through
        // onItemClick.
        topResultAdapter.setItemViewProvider(this)


        // Retry recommits the current query only when it is non-empty; a null or empty query
        // leaves the error state in place.
        stateLayout.setOnErrorRetryClick {
            val key = viewModel.queryFlow.value
            if (!key.isNullOrEmpty()) {
                viewModel.commitSearch(key)
            }
        }

        launchInLifecycle {
            // A null keyword is formatted as an empty string in both labels.
            viewModel.committedKeywordFlow.collect { key ->
                val text = key ?: ""
                boardButton?.textView?.text = getString(pdb.app.wording.R.string.seach_top_empty_to_board, text)
                usersButton?.textView?.text =  getString(pdb.app.wording.R.string.search_top_empty_to_users, text)
            }
        }

        lifecycleScope.launch {
            // Collection starts each time the view reaches RESUMED and is cancelled when it drops
            // below. The state is applied on every emission, but rows are replaced only when items
            // is non-null, so an emission with null items keeps the current rows.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                // ui data
                viewModel.filterStateFlow.collect {
                    stateLayout.setCurrentState(it.state)
                    it.items?.let { items ->
                        topResultAdapter.replaceItems(items)
                    }
                }
            }
        }

        launchInLifecycle {
            viewModel.queryFlow.collect { key ->
                if (key != null) {
                    // Every non-null query, even an empty one, clears the adapter before new
                    // results arrive. Null queries are ignored.
                    topResultAdapter.reset()
                }
            }
        }
    }

    override fun onItemClick(adapter: BaseAdapter<*>, itemView: View, position: Int) {
        when (adapter) {
            is ProfileAdapter -> {
                // The item is read before the view id is checked, and it is cast to a card or a
                // list item only inside the matching branch.
                val item = adapter.getItem(position)
                when (itemView.id) {
                    R.id.btnTopResultViewAll -> {
                        viewModel.selectTab(
                            ProfileTab("", null),
                        )
                    }

                    pdb.app.profilebase.R.id.layoutItemProfile -> {
                        item as ProfileCard
                        // Uses the same scene branching as openSubcategoryResult, but with the
                        // card's title and the profile search type.
                        if (requireArguments().getBoolean("scene")) {
                            activity?.setResult(Activity.RESULT_OK, Intent().apply {
                                putExtra("searchResult", Router.SearchResult(item.id(), item.title(), SearchType.PROFILE.text))
                            })
                            activity?.finish()
                        } else {
                            Router.toProfile(item.id(), InAppRateSheet.shouldShow())
                        }
                    }
                    pdb.app.profilebase.R.id.layoutItemProfileList -> {
                        openSubcategoryResult(item as ProfileListsItem)
                    }
                }

            }
            is ProfileListsAdapter -> {
                when (itemView.id) {
                    R.id.btnTopResultViewAll -> {
                        viewModel.selectTab(
                            ProfileListsTab("", null)
                        )
                    }

                    pdb.app.profilebase.R.id.layoutItemProfileList -> {
                        val item = adapter.getItem(position)
                        openSubcategoryResult(item as ProfileListsItem)
                    }
                }
            }
            is TopResultAdapter -> {
                // Only taps on the tab action view are handled; other taps on these cells are
                // ignored.
                if (itemView.id == pdb.app.base.R.id.topTabAction) {
                    val item = adapter.getItem(position) as TabCell
                    // A type of 3 opens the board tab and a type of 4 the users tab. Any other
                    // type does nothing.
                    when (item.type()) {
                        3 -> {
                            viewModel.selectTab(BoardTab(""))
                        }
                        4 -> {
                            viewModel.selectTab(UsersTab(""))
                        }
                    }

                }
            }
        }
    }
}
