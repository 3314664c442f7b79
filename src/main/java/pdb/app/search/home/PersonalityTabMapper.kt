/*
 * For each tab data item, writes it into the stable UI state, asks the view model to start
 * requests for it, and forwards the item only after every returned request has completed. A failed
 * await throws, so the item is not forwarded.
 */
package pdb.app.search.home

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import pdb.app.repo.typology.PersonalityTabData

internal class PersonalityTabMapper(
    private val collector: FlowCollector<PersonalityTabData>,
    private val model:     HomeTrendingSearchViewModel,
    private val scope:     CoroutineScope,
    private val fromPull:  Boolean,
) : FlowCollector<PersonalityTabData> {

    override suspend fun emit(value: PersonalityTabData) {
        model.updateState(TabDataUpdate(value))
        val deferreds = model.buildRequest(scope, fromPull, value)
        // Await the started requests before passing the tab data on
        deferreds.forEach { it.await() }
        collector.emit(value)
    }

}
