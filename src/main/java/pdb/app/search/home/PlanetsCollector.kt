/*
 * Flow collector that writes each emitted PlanetsData into the view model's planetsState as a
 * success value. It keeps no state beyond the model reference, so every emission overwrites the
 * previous one.
 */
package pdb.app.search.home

import kotlinx.coroutines.flow.FlowCollector
import pdb.app.personality.api.PlanetsData
import unnamed.setSuccess

class PlanetsCollector(
    private val model: HomeTrendingSearchViewModel,
) : FlowCollector<PlanetsData> {

    override suspend fun emit(value: PlanetsData) {
        this.applyPlanetsData(value)
    }

    private fun applyPlanetsData(data: PlanetsData) {
        with(model) {
            planetsState.setSuccess(data)
        }
    }
}
