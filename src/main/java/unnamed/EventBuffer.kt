/*
 * Collects BufferEvents in the order they are added and records the wall-clock time of the first
 * one, so elapsedMillis gives the age of the oldest event; clear resets both.
 */
package unnamed

class EventBuffer {

    companion object

    private val events = arrayListOf<BufferEvent>()
    private var firstEventTime: Long = 0

    fun addEvent(event: BufferEvent): Boolean {
        if (events.isEmpty()) {
            firstEventTime = System.currentTimeMillis()
        }
        return events.add(event)
    }

    fun clear() {
        events.clear()
        firstEventTime = 0L
    }

    fun elapsedMillis(): Long {
        // A stored time of 0 means no event has been added since the last clear, so the result is
        // 0.
        return if (firstEventTime != 0L) {
            System.currentTimeMillis() - firstEventTime
        } else {
            0L
        }
    }

    fun size() = events.size

    val isEmpty get() = events.isEmpty()

    fun <R : Comparable<R>> sortedBySelector(selector: (BufferEvent) -> R?): List<BufferEvent> {
        return events.sortedWith(SelectorComparator(selector))
    }

    class SelectorComparator<T>(
        private val selector: (T) -> Comparable<*>?
    ) : Comparator<T> {

        override fun compare(p0: T, p1: T): Int {
            // compareValues puts null selector results before any non-null value.
            return compareValues(selector(p0), selector(p1))
        }
    }
}
