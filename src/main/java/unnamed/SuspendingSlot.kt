package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

import kotlinx.atomicfu.atomic
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * States: null free, NO_VALUE allocated, RESUMED pending, anything else the waiting continuation.
 */
class SuspendingSlot : AbstractSharedFlowSlot<StateFlowImpl<*>>() {
    // null: free | NO_VALUE: allocated | RESUMED: pending | otherwise: the suspended continuation
    private val _state = atomic<Any?>(null)

    /**
     * Runs under the flow's lock; only a free slot can be allocated.
     */
    override fun allocateLocked(flow: StateFlowImpl<*>): Boolean {
        if (_state.value != null) return false // not free
        _state.value = NO_VALUE // allocated
        return true // ok
    }

    override fun freeLocked(flow: StateFlowImpl<*>): Array<Continuation<Unit>?> {
        _state.value = null // free now
        return EMPTY_RESUMES // nothing more to do
    }

    /**
     * If the CAS fails the slot is already pending, so the caller returns at once without clearing
     * that state.
     */
    suspend fun awaitPending(): Unit = suspendCancellableCoroutine sc@{ cont ->
        if (_state.compareAndSet(NO_VALUE, cont)) return@sc // installed continuation, waiting
        cont.resume(Unit) // resume immediately
    }

    fun makePending() {
        while (true) { // lock-free loop on state
            val state = _state.value // atomically read current state
            when {
                state == null -> return // slot is free now -> NOP, don't become pending
                state === RESUMED -> return // already pending
                state === NO_VALUE -> { // try CAS to pending
                    if (_state.compareAndSet(state, RESUMED)) return
                }
                else -> { // must resume the suspended continuation
                    // The state is reset to NO_VALUE before resuming, so the continuation is
                    // resumed once and no pending state remains.
                    if (_state.compareAndSet(state, NO_VALUE)) {
                        @Suppress("UNCHECKED_CAST")
                        (state as CancellableContinuation<Unit>).resume(Unit)
                        return
                    }
                }
            }
        }
    }

    fun tryTake(): Boolean {
        // try consume pending state
        val result = _state.getAndSet(NO_VALUE)!!
        return result === RESUMED
    }
}
