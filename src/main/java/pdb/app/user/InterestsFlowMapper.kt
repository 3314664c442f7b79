/*
 * Wraps an upstream flow of lists so that each list passes through a ChunkingCollector before
 * reaching the caller's collector.
 */
package pdb.app.user

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import unnamed.ProfileInterest

internal class InterestsFlowMapper<T>(
    private val upstream: Flow<List<T>>
) : Flow<List<ProfileInterest>> {
    override suspend fun collect(collector: FlowCollector<List<ProfileInterest>>) {
        upstream.collect(ChunkingCollector(collector))
    }
}
