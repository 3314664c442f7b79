package pdb.app.search.home

import unnamed.LoadState
import unnamed.update

/**
 * Sets only loadState to SUCCESS; tabs stay as they were, unlike TabDataUpdate.
 */
internal object SuccessStateUpdate : (HomeTrendingSearchViewModel.StableUiState) -> HomeTrendingSearchViewModel.StableUiState {

    override fun invoke(
        updateState: HomeTrendingSearchViewModel.StableUiState,
    ) = updateState.copy(
        loadState = updateState.loadState.update(LoadState.SUCCESS),
    )

}
