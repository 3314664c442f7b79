package pdb.app.common.collections

import java.util.WeakHashMap
import pdb.app.common.UserContext
import unnamed.QueueTask
import unnamed.SessionManager
import unnamed.SyncTask

/** Runs a user's collection saves in the user's context (through the session's task runner). */
class CollectionTaskQueue(context: UserContext) {
    private val runner = SessionManager(context)

    fun enqueue(task: SyncTask) = runner.dispatch(object : QueueTask {
        override val id: String get() = task.getId()
        override val retryIfError: Boolean get() = task.isRetryIfError()
        override val oneshot: Boolean get() = task.isOneshot()
        override suspend fun onStart(retry: Boolean) = task.onStart(retry)
        override fun onError(t: Throwable) = task.onError(t)
        override fun onSuccess() = task.onSuccess()
    })
}

private val queues = WeakHashMap<UserContext, CollectionTaskQueue>()

/** The collection task queue of this user. */
fun UserContext.collectionTasks(): CollectionTaskQueue =
    synchronized(queues) { queues.getOrPut(this) { CollectionTaskQueue(this) } }
