/*
 * Copies the stable UI state, replacing only learningData with the result of updating it to the
 * captured data.
 */
package pdb.app.search.home

import pdb.app.repo.typology.LearningData
import unnamed.update

internal class LearningStateUpdate(
    private val data: LearningData,
) : (HomeTrendingSearchViewModel.StableUiState) -> HomeTrendingSearchViewModel.StableUiState {

    override fun invoke(
        state: HomeTrendingSearchViewModel.StableUiState,
    ) = state.copy(
        learningData = state.learningData.update(data),
    )

}
