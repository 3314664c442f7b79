/*
 * Implements a channel that holds at most one buffered element: a send either hands its element
 * straight to a waiting receiver or overwrites the single buffered value. A ReentrantLock guards
 * that slot and the enqueueing of receivers, so sends, polls and cancellation each see a
 * consistent state. A value that is overwritten or cleared by cancellation goes to
 * onUndeliveredElement, and any failure from that handler is rethrown after the lock is released.
 */
package unnamed

import kotlinx.coroutines.channels.*
import kotlinx.coroutines.internal.*
import kotlinx.coroutines.selects.*
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

internal open class ConflatedChannel<E>(onUndeliveredElement: OnUndeliveredElement<E>?) : AbstractChannel<E>(onUndeliveredElement) {
	protected val lock = ReentrantLock()

	override fun enqueueReceive(receive: Receive<E>): Boolean = lock.withLock { super.enqueueReceive(receive) }

	protected final override val isBufferFull get() = false
	protected final override val isBufferEmpty: Boolean get() = lock.withLock { conflatedValue === EMPTY }

	private var conflatedValue: Any? = EMPTY

	override fun onCancelIdempotent(wasClosed: Boolean) {
		// Clears the slot under the lock, but the handler failure is thrown only after the base
		// cancellation has run, so that cancellation still completes.
		val undelivered = lock.withLock { replaceValue(EMPTY) }
		super.onCancelIdempotent(wasClosed)
		undelivered?.let { throw it }
	}

	protected final override val isBufferAlwaysEmpty: Boolean get() = false
	protected final override val isBufferAlwaysFull: Boolean get() = false

	override fun pollInternal(): Any? = lock.withLock {
		when (val value = conflatedValue) {
			EMPTY -> closedForSend ?: POLL_FAILED
			else -> {
				conflatedValue = EMPTY
				return value
			}
		}
	}

	override fun pollSelectInternal(select: SelectInstance<*>): Any? = lock.withLock {
		when (val value = conflatedValue) {
			EMPTY -> closedForSend ?: POLL_FAILED
			else -> {
				// If another clause already won the select, the value stays buffered and
				// ALREADY_SELECTED is reported instead.
				if (!select.trySelect()) return ALREADY_SELECTED
				conflatedValue = EMPTY
				return value
			}
		}
	}

	override fun sendInternal(element: E): Any {
		val receive = lock.withLock {
			closedForSend?.let {
				return it
			}
			// Receivers only wait while the slot is empty, so the hand-off loop is skipped when a
			// value is already buffered.
			if (conflatedValue === EMPTY) {
				while (true) {
					val candidate = takeFirstReceiveOrPeekClosed() ?: break // break when no more receivers
					if (candidate is Closed<*>)
						return candidate
					// A non-null token means this receiver was claimed; its resumption is
					// completed after the lock is released.
					if (candidate.tryResumeReceive(element, null) != null)
						return@withLock candidate
				}
			}
			// Overwrites any buffered value; for example, sending B while A is buffered passes A
			// to onUndeliveredElement.
			replaceValue(element)?.let { throw it }
			return OFFER_SUCCESS
		}
		// the receiver is resumed outside of the lock
		receive.completeResumeReceive(element)
		return receive.offerResult
	}

	private fun replaceValue(element: Any?): Throwable? {
		var undelivered: Throwable? = null
		if (conflatedValue !== EMPTY) { // if something was already buffered
			onUndeliveredElement?.let {
				undelivered = callUndeliveredElementCatchingException(it, conflatedValue as E)
			}
		}
		conflatedValue = element
		return undelivered
	}

	override fun toStringInternal(): String = lock.withLock { "(value=$conflatedValue)" }

}
