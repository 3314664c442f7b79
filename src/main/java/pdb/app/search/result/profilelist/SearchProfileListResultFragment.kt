/*
 * Shows profile-list search results in a paged list and handles taps on them. The adapter pulls
 * pages from the shared search view model, and its load-state callback drives the state layout.
 * Each non-null query emission or error retry resets the adapter. The "scene" argument decides
 * whether a tapped list is returned to the calling activity as a result or opened as a
 * subcategory.
 */
package pdb.app.search.result.profilelist

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import kotlinx.coroutines.flow.map
import pdb.app.base.router.Router
import pdb.app.base.ui.BaseAdapter
import pdb.app.base.ui.PagedResult
import pdb.app.common.BaseUserFragment
import pdb.app.common.rate.InAppRateSheet
import pdb.app.profilebase.ProfileListsAdapter
import pdb.app.search.R
import pdb.app.search.result.SearchingResultViewModel
import unnamed.FragmentViewBindingDelegate
import unnamed.LoadState
import unnamed.OnItemClickListener
import unnamed.ProfileListsItem
import unnamed.SearchTab
import pdb.app.profilebase.R as ProfileBaseR

class SearchProfileListResultFragment : BaseUserFragment<SearchingResultViewModel>(
    R.layout.fragment_search_profile_list,
    SearchingResultViewModel::class.java,
    true,
), OnItemClickListener {

    private val profileListsAdapter = ProfileListsAdapter()

    /**
     * Bound through BindingFactory so views are looked up inside the state layout's content.
     */
    private val binding by FragmentViewBindingDelegate(BindingFactory())

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.rvProfileList.layoutManager = LinearLayoutManager(requireContext())
        binding.rvProfileList.adapter = profileListsAdapter.withLoadMore(
            lifecycle,
            loadStateListener = { itemCount, state ->
                if (itemCount <= 0) {
                    // Only an empty list shows the load state full-screen. For example, zero items
                    // with an error state shows the error view, while 5 loaded items keep the
                    // layout at NONE so the rows stay visible.
                    stateLayout.currentState = state.state
                } else {
                    stateLayout.currentState = LoadState.NONE
                }
            },
        ) {
            // Repackages each view-model page as a PagedResult, passing the reset flag and cursor
            // through unchanged.
            viewModel.profileListsFlow.map { result -> PagedResult(result.items, result.state, reset = result.reset, cursor = result.cursor) }
        }
        stateLayout.setOnErrorRetryClick {
            // Retrying restarts loading through the adapter's reset, the same path a new query
            // takes.
            profileListsAdapter.reset(true)
        }
        profileListsAdapter.setItemViewProvider(this)
        launchInLifecycle {
            viewModel.searchQueryFlow.collect {
                // A null query leaves the current results in place.
                if (it == null) return@collect
                profileListsAdapter.reset()
            }
        }
    }

    override fun onItemClick(adapter: BaseAdapter<*>, view: View, position: Int) {
        // The cast relies on this listener being registered only on profileListsAdapter.
        val listItem = adapter.getItem(position) as ProfileListsItem
        if (view.id == ProfileBaseR.id.layoutItemProfileList) {
            // When opened for picking, hand the chosen list back to the caller instead of opening it
            if (requireArguments().getBoolean("scene")) {
                activity?.let {
                    val intent = Intent()
                    intent.putExtra(
                        "searchResult", Router.SearchResult(
                            listItem.id(), listItem.name(), SearchTab.SUBCATEGORY.text
                        )
                    )
                    it.setResult(Activity.RESULT_OK, intent)
                }
                activity?.finish()
            } else {
                // Passes the subcategory id together with whether the in-app rate sheet should be
                // shown.
                Router.toSubcategory(
                    listItem.id(), InAppRateSheet.shouldShow()
                )
            }
        }
    }

}
