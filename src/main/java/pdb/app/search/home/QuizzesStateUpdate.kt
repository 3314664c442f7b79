/*
 * State transformer that combines incoming quizzes data with the input state's quizzesData through
 * merge. It returns a copy with every other field unchanged.
 */
package pdb.app.search.home

import pdb.app.repo.typology.QuizzesData
import unnamed.merge

class QuizzesStateUpdate(
    private val data: QuizzesData,
) : (HomeTrendingSearchViewModel.StableUiState) -> HomeTrendingSearchViewModel.StableUiState {
    override fun invoke(input: HomeTrendingSearchViewModel.StableUiState): HomeTrendingSearchViewModel.StableUiState {
        return input.copy(quizzesData = merge(input.quizzesData, data))
    }
}
