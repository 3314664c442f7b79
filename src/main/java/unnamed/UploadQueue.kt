package unnamed

import pdb.app.common.UserContext

/** An upload the user's upload queue runs (an avatar, a cover...). */
interface UploadTaskBase {
    val id: String
    /** A forced task replaces a running one with its id; otherwise it is dropped. */
    val isForced: Boolean
    /** A failed first run is started once more with restart = true. */
    val isRetryable: Boolean

    suspend fun onStart(restart: Boolean)

    fun onSuccess()

    fun onError(t: Throwable)
}

/**
 * Runs the signed-in user's uploads in the user's scope, one at a time per id: a new task with the
 * id of a running one replaces it only when forced. The uploads end with the user's context.
 * The session's task runner does the work, with a running list of its own.
 */
class UploadQueue(context: UserContext) {
    private val runner = SessionManager(context)

    fun enqueue(task: UploadTaskBase) = runner.dispatch(object : QueueTask {
        override val id: String get() = task.id
        override val oneshot: Boolean get() = !task.isForced
        override val retryIfError: Boolean get() = task.isRetryable
        override suspend fun onStart(retry: Boolean) = task.onStart(retry)
        override fun onSuccess() = task.onSuccess()
        override fun onError(t: Throwable) = task.onError(t)
    })
}
