/*
 * Passes every timeout and deadline call to a replaceable delegate Timeout. Reads, changes and
 * throwIfReached checks all act on the delegate's state, not on this object. Swapping the delegate
 * redirects later calls.
 */
package unnamed

import java.io.IOException
import java.util.concurrent.TimeUnit

import okio.Timeout

open class ForwardingTimeout(private var delegate: Timeout) : Timeout() {
    fun delegate(): Timeout = delegate

    /** Sets the delegate to [delegate]. */
    fun setDelegate(delegate: Timeout): ForwardingTimeout {
        this.delegate = delegate
        // Returning this lets a swap be chained with further calls.
        return this
    }

    override fun clearTimeout(): Timeout = delegate.clearTimeout()

    override fun clearDeadline(): Timeout = delegate.clearDeadline()

    override fun timeoutNanos(): Long = delegate.timeoutNanos()

    override fun deadlineNanoTime(deadlineNanoTime: Long): Timeout =
        delegate.deadlineNanoTime(deadlineNanoTime)

    override fun hasDeadline() = delegate.hasDeadline()

    @Throws(IOException::class)
    override fun throwIfReached() {
        delegate.throwIfReached()
    }

    override fun timeout(timeout: Long, unit: TimeUnit): Timeout = delegate.timeout(timeout, unit)

    override fun deadlineNanoTime(): Long = delegate.deadlineNanoTime()
}
