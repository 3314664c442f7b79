package unnamed

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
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
 */
class UploadQueue(private val context: UserContext) {
    private val running = HashMap<String, Job>()

    fun enqueue(task: UploadTaskBase) {
        val current = running[task.id]
        if (current?.isActive == true) {
            if (!task.isForced) return
            current.cancel(TaskCancelledException())
        }
        running[task.id] = context.launch {
            try {
                try {
                    task.onStart(false)
                } catch (t: Throwable) {
                    if (t is CancellationException || !task.isRetryable) throw t
                    task.onStart(true)
                }
                task.onSuccess()
            } catch (t: Throwable) {
                task.onError(t)
            }
        }
    }
}
