/*
 * Helpers for the Main coroutine dispatcher. When a factory fails to build one, the failure
 * becomes a MissingMainCoroutineDispatcher placeholder that carries the cause and the factory's
 * hint, instead of throwing at creation time.
 */
@file:JvmName("MainDispatchers")
@file:OptIn(InternalCoroutinesApi::class)

package unnamed

import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.MainCoroutineDispatcher
import kotlinx.coroutines.internal.MainDispatcherFactory

@JvmField
val serviceLoaderEnabled: Boolean = true

fun createMissingDispatcher(
    cause: Throwable? = null,
    errorHint: String? = null
): MissingMainCoroutineDispatcher {
    // serviceLoaderEnabled is always true here, so the placeholder is returned. The other branch
    // throws the cause, or the standard missing-dispatcher error when there is no cause.
    return if (serviceLoaderEnabled) {
        MissingMainCoroutineDispatcher(cause, errorHint)
    } else {
        throw cause ?: throwMissingMainDispatcher()
    }
}

fun MainCoroutineDispatcher.isMissingDispatcher(): Boolean {
    return immediate is MissingMainCoroutineDispatcher
}

fun throwMissingMainDispatcher(): Nothing {
    throw IllegalStateException(
        "Module with the Main dispatcher is missing. Add dependency providing the Main dispatcher, e.g. 'kotlinx-coroutines-android' " +
            "and ensure it has the same version as 'kotlinx-coroutines-core'"
    )
}

fun MainDispatcherFactory.tryCreateDispatcher(allFactories: List<MainDispatcherFactory>): MainCoroutineDispatcher {
    return try {
        createDispatcher(allFactories)
    } catch (cause: Throwable) {
        // Any Throwable from the factory, not only specific errors, becomes a placeholder.
        createMissingDispatcher(cause, hintOnError())
    }
}
