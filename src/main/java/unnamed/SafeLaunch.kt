package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch

/** Launches [block]; an exception it throws is logged instead of reaching the scope. */
fun CoroutineScope.launchSafely(block: suspend CoroutineScope.() -> Unit): Job = launch {
    try {
        block()
    } catch (e: kotlinx.coroutines.CancellationException) {
        throw e
    } catch (t: Throwable) {
        LogTag.error("launchSafely", t)
    }
}

/** Ends the flow quietly on an upstream error, which is logged. */
fun <T> Flow<T>.catchError(): Flow<T> = catch { LogTag.error("Flow", it) }
