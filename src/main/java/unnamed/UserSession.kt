package unnamed

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import pdb.app.common.UserContext

/**
 * Runs the signed-in user's background requests in the user's context. A oneshot task is not
 * started again while one with its id runs; any other task replaces the running one.
 */
class SessionManager(private val context: UserContext) {
    private val running = HashMap<String, Job>()

    fun dispatch(task: QueueTask) {
        val current = running[task.id]
        if (current?.isActive == true) {
            if (task.oneshot) return
            current.cancel(TaskCancelledException())
        }
        running[task.id] = context.launch {
            try {
                try {
                    task.onStart(false)
                } catch (t: Throwable) {
                    if (t is CancellationException || !task.retryIfError) throw t
                    task.onStart(true)
                }
                task.onSuccess()
            } catch (t: Throwable) {
                task.onError(t)
            }
        }
    }
}

/** Per-user storage held by a UserContext; released when the context is destroyed. */
class UserStorage(private val context: UserContext, val userId: String) {

    var isReleased = false
        private set

    fun release() {
        isReleased = true
    }
}
