/*
 * Shows profile search results as a paged list, with category filters and a state layout for the
 * empty, loading and error screens. The view model supplies the filter groups, the search keyword
 * stream and each result page, and the ProfileAdapter's load-more wrapper asks for pages and
 * reports their state. A new keyword refreshes the list, while a filter change or an error retry
 * resets it. Tapping a profile either hands it back to the calling activity or opens that profile.
 */
package pdb.app.search.result.profile

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import pdb.app.base.router.Router
import pdb.app.base.ui.BaseAdapter
import pdb.app.base.wigets.StateLayout
import pdb.app.common.BaseUserNoStateFragment
import pdb.app.common.rate.InAppRateSheet
import pdb.app.profilebase.ProfileAdapter
import pdb.app.repo.profile.ProfileItem
import pdb.app.search.R
import pdb.app.search.databinding.FragmentSearchResultProfileBinding
import pdb.app.search.result.SearchingResultViewModel
import unnamed.LoadState
import unnamed.OnItemClickListener
import unnamed.SearchType
import unnamed.ViewBindingDelegate

class SearchProfileResultFragment : BaseUserNoStateFragment<SearchingResultViewModel>(
    R.layout.fragment_search_result_profile, SearchingResultViewModel::class.java, true
), OnItemClickListener {

    // The root view may be a StateLayout wrapping the actual content view
    private val binding by ViewBindingDelegate { fragment: Fragment ->
        val root = fragment.requireView()
        if (root is StateLayout) {
            FragmentSearchResultProfileBinding.bind(root.getContentView())
        } else {
            FragmentSearchResultProfileBinding.bind(fragment.requireView())
        }
    }

    private val profileAdapter = ProfileAdapter()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val stateLayout = binding.stateLayout
        // Retry goes through the same reset(true) call that a filter change uses.
        stateLayout.setOnErrorRetryClick {
            profileAdapter.reset(true)
        }

        viewModel.loadFilters()

        // Only the first and last selected filter ids are sent. With one filter both parameters
        // get the same id, and an empty selection sends two nulls.
        binding.categoryFilters.onFilterChanged = { filters ->
            viewModel.setFilterParams(filters.firstOrNull()?.id, filters.lastOrNull()?.id)
            profileAdapter.reset(true)
        }

        binding.rvProfiles.layoutManager = LinearLayoutManager(requireContext())
        binding.rvProfiles.adapter = profileAdapter.withLoadMore(
            lifecycle,
            loadStateListener = { count, result ->
                if (count <= 0) {
                    stateLayout.currentState = result.state
                } else {
                    stateLayout.currentState = LoadState.NONE
                }
            }
        ) {
            // The wrapper calls this block to get each next page.
            viewModel.fetchSearchResultPage()
        }
        // Row clicks come back to this fragment's onItemClick.
        profileAdapter.itemViewProvider = this

        launch {
            // A null keyword is ignored, and every non-null emission refreshes the list.
            viewModel.searchKeywordFlow().collect {
                if (it != null) {
                    profileAdapter.refresh()
                }
            }
        }

        launch {
            viewModel.filterGroupsFlow.onEach {
                // This skips the update after the view is destroyed, because the binding needs
                // requireView().
                if (lifecycle.currentState == Lifecycle.State.DESTROYED) return@onEach
                val filters = it.result
                if (filters != null) {
                    binding.categoryFilters.setFilters(filters)
                }
            }.collect()
        }
    }

    override fun onItemClick(adapter: BaseAdapter<*>, viewItem: View, position: Int) {
        when (adapter) {
            is ProfileAdapter -> {
                val item = adapter.getItem(position)
                when (viewItem.id) {
                    pdb.app.profilebase.R.id.layoutItemProfile -> {
                        item as ProfileItem
                        // When the "scene" argument is true, the tapped profile's id, title and
                        // the profile search type go back as RESULT_OK, and the activity closes.
                        // The return skips normal navigation.
                        if (requireArguments().getBoolean("scene")) {
                            activity?.run {
                                setResult(Activity.RESULT_OK, Intent().apply {
                                    putExtra(
                                        "searchResult",
                                        Router.SearchResult(item.id(), item.title(), SearchType.PROFILE.text)
                                    )
                                })
                            }
                            activity?.finish()
                            return
                        }

                        // Otherwise the profile opens, and the result of
                        // InAppRateSheet.shouldShow() is passed along with its id.
                        Router.toProfile(item.id(), InAppRateSheet.shouldShow())
                    }
                }
            }
        }
    }
}
