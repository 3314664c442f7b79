package unnamed

/** A queued task that shows the in-app rate sheet, once, without a retry. */
interface RateTask : QueueTask {
    override val retryIfError: Boolean get() = false
    override val oneshot: Boolean get() = true

    fun isDismissible(): Boolean

    fun isForced(): Boolean
}
