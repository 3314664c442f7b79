/*
 * Runs the handlers stored in the shared `handlers` map under a navigator's action string, in list
 * order, until one reports that it handled the action. Then it calls `onFinished` on each handler
 * that ran. `hasHandlers` only checks whether that action has a list in the map.
 */
package unnamed

import android.content.Context
import android.text.TextUtils

object ActionManager {
    val handlers = hashMapOf<String, MutableList<ActionHandler?>>()

    fun dispatch(navigator: ActionNavigator, context: Context?) {
        // A null or empty action returns before any logging, tracking or handler call.
        if (TextUtils.isEmpty(navigator.action())) return

        AppLog.debugWithTrace("ActionManager", "handleAction->${navigator.uri()}") {
            Thread.currentThread().stackTrace.forEach {
                AppLog.d("ActionManager", it.toString())
            }
        }

        val handlerCallings = arrayListOf<ActionHandler>()
        // With no list under this action, no handler runs and nothing is tracked.
        val registered = handlers.getOrDefault(navigator.action(), null)
        if (registered != null) {
            for (handler in registered) {
                if (null == handler) continue
                val action = ActionEvent(navigator.uri())
                ActionTracker.track(action)
                // Without a given context, `ContextProvider.current()` is used; the `!!` throws if
                // that is null too.
                val ctx = context ?: ContextProvider.current()!!
                val result = handler.handle(ctx, navigator.params())
                handlerCallings.add(handler)
                if (result) {
                    // action handled.
                    break
                }
            }
        }

        // Every handler that was called gets `onFinished`, including the one that returned true.
        // Handlers after it are never called and never finished.
        handlerCallings.forEach {
            it.onFinished()
        }
    }

    fun hasHandlers(navigator: ActionNavigator): Boolean {
        return handlers.getOrDefault(navigator.action(), null) != null
    }

}
