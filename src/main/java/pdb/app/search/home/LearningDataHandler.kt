/*
 * Passes learning data to the view model's updateState, wrapped in a LearningStateUpdate.
 */
package pdb.app.search.home

import pdb.app.repo.typology.LearningData

internal class LearningDataHandler(
    private val model: HomeTrendingSearchViewModel,
) {

    suspend operator fun invoke(data: LearningData) {
        model.updateState(LearningStateUpdate(data))
    }

}
