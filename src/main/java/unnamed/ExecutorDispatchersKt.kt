package unnamed

import java.util.concurrent.Executor

/**
 * Uses this [Executor] as a coroutine dispatcher, reusing the dispatcher it wraps if there is one.
 */
fun Executor.asCoroutineDispatcher(): CoroutineContext2 =
    (this as? ExecutorDispatcher)?.dispatcher ?: ExecutorAdapter(this)
