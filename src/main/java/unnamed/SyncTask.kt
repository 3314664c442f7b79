package unnamed

import pdb.app.common.UserContext

/** A task of the user's sync queue (a save into a collection), in its getter form. */
interface SyncTask {
    fun getId(): String
    fun isRetryIfError(): Boolean
    fun isOneshot(): Boolean
    suspend fun onStart(forceRetry: Boolean)
    fun onError(t: Throwable)
    fun onSuccess()
}

/** Runs the user's sync tasks on the session's task runner: one running task per id. */
class SyncTaskQueue(private val context: UserContext) {
    fun enqueue(task: SyncTask) = context.getSessionManager().dispatch(object : QueueTask {
        override val id: String get() = task.getId()
        override val retryIfError: Boolean get() = task.isRetryIfError()
        override val oneshot: Boolean get() = task.isOneshot()
        override suspend fun onStart(retry: Boolean) = task.onStart(retry)
        override fun onError(t: Throwable) = task.onError(t)
        override fun onSuccess() = task.onSuccess()
    })
}
