package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/** Work that outlives any screen; failures are logged, never crash. */
object AppScope : CoroutineScope by CoroutineScope(
    SupervisorJob() + Dispatchers.Main.immediate + CoroutineContexts.defaultElement()
)
