/*
 * Wraps a tab data flow so that every item passes through a PersonalityTabMapper before it reaches
 * the collector. Each collect call collects the source again with a fresh mapper.
 */
package pdb.app.search.home

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import pdb.app.repo.typology.PersonalityTabData

internal class PersonalityTabFlow(
    private val source: Flow<PersonalityTabData>,
    private val model:  HomeTrendingSearchViewModel,
    private val scope:  CoroutineScope,
    private val fromPull: Boolean,
) : Flow<PersonalityTabData> {

    override suspend fun collect(collector: FlowCollector<PersonalityTabData>) {
        source.collect(PersonalityTabMapper(collector, model, scope, fromPull))
    }

}
