package unnamed

import kotlinx.coroutines.flow.StateFlow
import kotlin.coroutines.resume

/**
 * Pool with one slot per subscriber; slots, allocated and nextIndex change only while holding the
 * lock on this.
 */
internal abstract class SlotPool<S : Slot<*>> {

    var slots: Array<S?>? = null
        private set
    private var allocated = 0
    private var nextIndex = 0
    private var subscriptionCount: SubscriptionCounter? = null

    public fun getSubscriptionCount(): StateFlow<Int> {
        synchronized(this) {
            // Created on first request and seeded with the current allocated count, so later
            // increments start from the right total.
            return subscriptionCount ?: SubscriptionCounter(allocated).also { subscriptionCount = it }
        }
    }

    /**
     * Creates a new array of the corresponding slot type nullable subclass.
     */
    abstract fun createSlotArray(size: Int): Array<S?>

    /**
     * Creates a new slot.
     */
    abstract fun createSlot(): S

    /**
     * Allocates a slot to serve a new subscriber.
     *
     * The slot array is doubled when every slot is taken,
     * so there is always at least one free slot to find.
     */
    @Suppress("UNCHECKED_CAST")
    public fun acquire(): S {
        var subscriptionCountSnapshot: SubscriptionCounter?
        val slot = synchronized(this) {
            var slots = slots
            val index: Int
            if (slots == null) {
                // The first subscriber gets an array of two slots.
                slots = createSlotArray(2).also { this.slots = it }
                index = nextIndex
            } else if (allocated >= slots.size) {
                // The array grows 2, 4, 8 and so on; the new tail entries are null and get their
                // slots from createSlot inside the loop.
                slots = slots.copyOf(2 * slots.size).also { this.slots = it }
                index = nextIndex
            } else {
                index = nextIndex
            }
            var curIndex = index
            var slot: S
            while (true) {
                // Loop until allocated slot is found. Guaranteed to find (see above).
                slot = slots[curIndex] ?: createSlot().also { slots[curIndex] = it }
                // Wraps to 0, so the scan from nextIndex covers the whole array.
                if (++curIndex >= slots.size) curIndex = 0
                if ((slot as Slot<Any>).allocateLocked(this)) break // break when found and allocated
            }
            // The next search starts just past the slot taken here.
            nextIndex = curIndex
            allocated++
            subscriptionCountSnapshot = subscriptionCount // read after modifying allocated
            slot // return allocated slot
        }
        // The counter is updated outside the lock; a null snapshot means the count was never
        // requested.
        subscriptionCountSnapshot?.increment(1)
        return slot
    }

    @Suppress("UNCHECKED_CAST")
    public fun release(slot: S) {
        var subscriptionCountSnapshot: SubscriptionCounter?
        // Release slot
        val toResume = synchronized(this) {
            allocated--
            subscriptionCountSnapshot = subscriptionCount
            // With no subscribers left, the next scan starts from slot 0.
            if (allocated == 0) nextIndex = 0
            (slot as Slot<Any>).freeLocked(this)
        }
        // Continuations returned by freeLocked are resumed after the lock is released; null
        // entries are skipped.
        for (cont in toResume) {
            cont?.resume(Unit)
        }
        subscriptionCountSnapshot?.increment(-1)
    }

    /**
     * Read without the lock, so the value may be stale.
     */
    public fun getAllocatedCount(): Int = allocated
}
