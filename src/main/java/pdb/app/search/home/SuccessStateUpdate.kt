/*
 * Copies the stable UI state with its load state updated to SUCCESS, which RefreshSuccessHandler
 * applies when tab data arrives.
 */
package pdb.app.search.home

import unnamed.LoadState
import unnamed.update

internal object SuccessStateUpdate : (HomeTrendingSearchViewModel.StableUiState) -> HomeTrendingSearchViewModel.StableUiState {

    override fun invoke(
        state: HomeTrendingSearchViewModel.StableUiState,
    ) = state.copy(
        loadState = state.loadState.update(LoadState.SUCCESS),
    )

}
