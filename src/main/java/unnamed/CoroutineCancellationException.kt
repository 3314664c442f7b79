/*
 * A cancellation exception that carries its related coroutine job, which is transient and so is
 * left out of serialization.
 */
package unnamed

import java.util.concurrent.CancellationException

/**
 * Subclass of [CancellationException] that carries the related [coroutine].
 */
internal class CoroutineCancellationException(
    message: String,
    @Transient
    val coroutine: CoroutineJob?
) : CancellationException(message) {

    constructor(message: String) : this(message, null)

    /**
     * The copy keeps the message and the job and records this instance as its cause; a null
     * message becomes an empty string.
     */
    fun createCopy(): CoroutineCancellationException =
        CoroutineCancellationException(message ?: "", coroutine)
            .also { it.initCause(this) }
}
