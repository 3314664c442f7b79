package pdb.app.search.home

import unnamed.LoadState
import unnamed.update

/**
 * Reducer that sets loadState to ERROR and keeps all other stable state.
 */
internal object ErrorStateUpdate : (HomeTrendingSearchViewModel.StableUiState) -> HomeTrendingSearchViewModel.StableUiState {

    override fun invoke(
        updateState: HomeTrendingSearchViewModel.StableUiState,
    ) = updateState.copy(
        loadState = updateState.loadState.update(LoadState.ERROR),
    )

}
