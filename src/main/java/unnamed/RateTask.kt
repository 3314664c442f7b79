package unnamed

/**
 * A task that may ask the user to rate the app, run by the user's SessionManager. A forced task
 * replaces a running one with its id; otherwise it is dropped while that one runs.
 */
interface RateTask : QueueTask {
    fun isDismissible(): Boolean

    fun isForced(): Boolean

    override val retryIfError: Boolean get() = false

    override val oneshot: Boolean get() = !isForced()
}
