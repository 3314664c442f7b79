/*
 * Holds an already sorted list of events with its size and whether it is live.
 */
package unnamed

import kotlin.random.Random

class SortedEventBatch(
    val id: Int = Math.abs(Random.nextInt()),
    sortedEvents: List<BatchEvent>,
    private val isFromHistorySync: Boolean
) {
    val events: List<BatchEvent> = sortedEvents
    val eventCount: Int = sortedEvents.size
    val isLive: Boolean = !isFromHistorySync
}
