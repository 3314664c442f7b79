package unnamed

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlin.coroutines.CoroutineContext

/** Context elements every app coroutine carries. */
object CoroutineContexts {
    private val handler = CoroutineExceptionHandler { _, throwable -> throwable.logError("Coroutine") }

    /** Logs what a coroutine throws instead of crashing the app. */
    @JvmStatic
    fun defaultElement(): CoroutineContext = handler
}

/** Name given to the coroutine scopes of views. */
fun defaultScopeKey(): String = "ViewScope"
