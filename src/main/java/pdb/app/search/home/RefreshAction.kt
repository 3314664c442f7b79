/*
 * Sets the stable load state to LOADING unless fromPull is true, in which case the current state
 * is left as it is.
 */
package pdb.app.search.home

import kotlinx.coroutines.flow.FlowCollector
import pdb.app.repo.typology.PersonalityTabData

internal class RefreshAction(
    private val fromPull: Boolean,
    private val model:    HomeTrendingSearchViewModel,
) {

    suspend operator fun invoke(collector: FlowCollector<PersonalityTabData>) {
        if (!fromPull) {
            model.updateState(LoadingStateUpdate)
        }
    }

}
