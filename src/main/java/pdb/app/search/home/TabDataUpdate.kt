/*
 * Copies the stable UI state with tabs updated to the received tab data and the load state set to
 * SUCCESS in one step.
 */
package pdb.app.search.home

import pdb.app.repo.typology.PersonalityTabData
import unnamed.LoadState
import unnamed.update

internal class TabDataUpdate(
    private val tabData: PersonalityTabData,
) : (HomeTrendingSearchViewModel.StableUiState) -> HomeTrendingSearchViewModel.StableUiState {

    override fun invoke(
        state: HomeTrendingSearchViewModel.StableUiState,
    ) = state.copy(
        tabs = state.tabs.update(tabData),
        loadState = state.loadState.update(LoadState.SUCCESS),
    )

}
