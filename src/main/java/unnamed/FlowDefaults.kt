package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn

/** Runs the flow's work on the IO dispatcher; it is collected where the caller collects it. */
fun <T> Flow<T>.applyFlowDefaults(): Flow<T> = flowOn(Dispatchers.IO)

/** Logs something that should not happen but is not worth failing for. */
fun reportIssue(message: String) {
    Logger.warn("Issue", message)
}
