/*
 * Copies the stable UI state with its load state updated to ERROR, which RefreshErrorHandler
 * applies unless the load state is already SUCCESS.
 */
package pdb.app.search.home

import unnamed.LoadState
import unnamed.update

internal object ErrorStateUpdate : (HomeTrendingSearchViewModel.StableUiState) -> HomeTrendingSearchViewModel.StableUiState {

    override fun invoke(
        state: HomeTrendingSearchViewModel.StableUiState,
    ) = state.copy(
        loadState = state.loadState.update(LoadState.ERROR),
    )

}
