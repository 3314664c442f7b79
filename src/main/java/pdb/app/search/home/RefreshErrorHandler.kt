package pdb.app.search.home

import kotlinx.coroutines.flow.FlowCollector
import pdb.app.repo.typology.PersonalityTabData

internal class RefreshErrorHandler(
    private val model: HomeTrendingSearchViewModel,
) {

    suspend operator fun invoke(collector: FlowCollector<PersonalityTabData>, e: Throwable) {
        model.isLoadingMutable.value = false
        // ERROR is set only while no load state value exists, so earlier results stay in place.
        if (model.stableUiState.value.loadState.value == null) {
            model.updateState(ErrorStateUpdate)
        }
    }

}
