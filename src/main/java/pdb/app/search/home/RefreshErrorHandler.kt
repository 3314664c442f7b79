package pdb.app.search.home

import kotlinx.coroutines.flow.FlowCollector
import pdb.app.repo.typology.PersonalityTabData
import unnamed.LoadState

internal class RefreshErrorHandler(
    private val model: HomeTrendingSearchViewModel,
) {

    suspend operator fun invoke(collector: FlowCollector<PersonalityTabData>, e: Throwable) {
        model.isLoadingMutable.value = false
        // ERROR is set unless the load state is SUCCESS (a failed pull refresh), so earlier
        // results stay in place.
        if (model.stableUiState.value.loadState.value != LoadState.SUCCESS) {
            model.updateState(ErrorStateUpdate)
        }
    }

}
