/*
 * Forwards all() of each emitted summary to the wrapped collector; values that are not Summary
 * throw on the cast.
 */
package pdb.app

import kotlinx.coroutines.flow.FlowCollector
import pdb.app.repo.inbox.Summary

class BadgeCountMapper<T>(private val collector: FlowCollector<Int>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        val summary = value as Summary
        collector.emit(summary.all())
    }
}
