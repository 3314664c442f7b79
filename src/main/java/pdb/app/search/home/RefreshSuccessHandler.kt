/*
 * When tab data arrives, sets the load state to SUCCESS and then sets isLoadingMutable to false.
 */
package pdb.app.search.home

import pdb.app.repo.typology.PersonalityTabData

internal class RefreshSuccessHandler(
    private val model: HomeTrendingSearchViewModel,
) {

    suspend operator fun invoke(data: PersonalityTabData) {
        model.updateState(SuccessStateUpdate)
        model.isLoadingMutable.value = false
    }

}
