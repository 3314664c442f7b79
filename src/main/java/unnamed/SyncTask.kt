package unnamed

/**
 * A background request of the signed-in user (saving to a collection...), run by the user's task
 * queue: one at a time per id, a oneshot task dropped while one with its id runs.
 */
interface SyncTask {
    fun getId(): String

    fun isRetryIfError(): Boolean

    fun isOneshot(): Boolean

    suspend fun onStart(forceRetry: Boolean)

    fun onSuccess()

    fun onError(t: Throwable)
}
