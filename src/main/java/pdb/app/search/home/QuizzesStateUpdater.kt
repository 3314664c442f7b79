/*
 * Passes quizzes data to the view model's updateState, wrapped in a QuizzesStateUpdate.
 */
package pdb.app.search.home

import pdb.app.repo.typology.QuizzesData

internal class QuizzesStateUpdater(
    private val model: HomeTrendingSearchViewModel,
) {

    suspend operator fun invoke(data: QuizzesData) {
        model.updateState(QuizzesStateUpdate(data = data))
    }

}
