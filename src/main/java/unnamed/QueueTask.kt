package unnamed

/**
 * A background request of the signed-in user, run by the SessionManager: onStart does the work
 * (retry is true on the second attempt of a task that retries), then onSuccess or onError runs.
 * Tasks share an id when only one may run at a time.
 */
interface QueueTask {
    val id: String
    val retryIfError: Boolean
    val oneshot: Boolean

    suspend fun onStart(retry: Boolean)

    fun onError(t: Throwable)

    fun onSuccess()
}

/** Thrown into a task that a newer task with the same id replaced. */
class TaskCancelledException : kotlinx.coroutines.CancellationException("task replaced")
