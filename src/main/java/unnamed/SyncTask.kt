package unnamed

import pdb.app.common.UserContext

/**
 * A background request of the signed-in user that must reach the server (a collection save):
 * onStart does the work, then onSuccess or onError runs. Tasks with one id replace each other.
 */
interface SyncTask {
    fun getId(): String

    /** A failed first run is started once more with forceRetry = true. */
    fun isRetryIfError(): Boolean

    /** A oneshot task is dropped while one with its id runs. */
    fun isOneshot(): Boolean

    suspend fun onStart(forceRetry: Boolean)

    fun onError(t: Throwable)

    fun onSuccess()
}

/** Runs the user's sync tasks through the session's task runner, in the user's scope. */
class SyncTaskQueue(context: UserContext) {
    private val runner = SessionManager(context)

    fun enqueue(task: SyncTask) = runner.dispatch(object : QueueTask {
        override val id: String get() = task.getId()
        override val oneshot: Boolean get() = task.isOneshot()
        override val retryIfError: Boolean get() = task.isRetryIfError()
        override suspend fun onStart(retry: Boolean) = task.onStart(retry)
        override fun onSuccess() = task.onSuccess()
        override fun onError(t: Throwable) = task.onError(t)
    })
}
