package pdb.app.search.home

import pdb.app.repo.typology.PersonalityTabData
import unnamed.LoadState
import unnamed.update

internal class TabDataUpdate(
    private val tabData: PersonalityTabData,
) : (HomeTrendingSearchViewModel.StableUiState) -> HomeTrendingSearchViewModel.StableUiState {

    /**
     * Stores the new tabs and marks loading SUCCESS in one copy, so both change together.
     */
    override fun invoke(
        updateState: HomeTrendingSearchViewModel.StableUiState,
    ) = updateState.copy(
        tabs = updateState.tabs.update(tabData),
        loadState = updateState.loadState.update(LoadState.SUCCESS),
    )

}
