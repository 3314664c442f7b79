@file:JvmName("ExtensionsKt")

package unnamed

import android.net.Uri
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import java.math.BigInteger
import java.security.MessageDigest
import java.util.UUID
import kotlin.coroutines.CoroutineContext

inline fun <T> Flow<T>.catchAndLog(logTag: String = "PDB") = catch { LogTag.e(logTag, it) }

/**
 * String to md5 string
 */
inline fun String.md5(): String = BigInteger(
    1,
    MessageDigest.getInstance("MD5")
        .apply { update(toByteArray()) }
        .digest()
).toString(16)

/**
 * An empty string also gets the default, and the lambda runs only in that case.
 */
fun String?.orDefault(`default`: () -> String): String {
    return if (isNullOrEmpty()) `default`() else this
}

fun Uri.isHttpScheme(): Boolean {
    // Case-sensitive prefix check, so it matches both "http" and "https". A null scheme gives
    // false.
    return scheme?.startsWith("http") ?: false
}

inline fun <T> List<T>?.isSameElements(list: List<T>?, isSame: (T, T) -> Boolean): Boolean {
    // use value not hashcode here
    if (this?.size != list?.size) return false
    this?.forEachIndexed { index, t1 ->
        list?.getOrNull(index)?.let { t2 ->
            if (!isSame(t1, t2)) return false
        } ?: return false
    }
    return true
}

/**
 * No synchronization, so use only for values read from a single thread.
 */
inline fun <T> lazyNone(noinline initializer: () -> T) =
    lazy(LazyThreadSafetyMode.NONE, initializer)

inline fun <T, R> T.invokeWith(action: T.() -> R): R = action()

/**
 * Which value counts as first follows the map's key iteration order.
 */
fun <K : Any, V> MutableMap<K, V>.removeFirstValue(): V? {
    return when {
        isEmpty() -> null
        else -> remove(keys.first())
    }
}

/**
 * Launches new coroutine without blocking current thread and returns a reference
 * to the coroutine as a [Job]. The coroutine is cancelled when the resulting job is [cancelled][Job.cancel].
 *
 * The coroutine is created with [start] option.
 */
fun CoroutineScope.launchWith(
    context: CoroutineContext = CoroutineContexts.defaultElement(),
    start: CoroutineStart = CoroutineStart.DEFAULT,
    block: suspend CoroutineScope.() -> Unit
) = launch(context, start, block)

fun randomUuid(): String = UUID.randomUUID().toString()

/** The current time as text, to tell messages apart. */
fun stamp(): String = java.text.SimpleDateFormat("HH:mm:ss.SSS", java.util.Locale.ENGLISH).format(java.util.Date())

/** A new unique id for a picked image, audio or other local item. */
fun generateId(): String = UUID.randomUUID().toString()

/** A web address (http or https), which is fetched before it can be uploaded again. */
fun isValidUri(uri: Uri): Boolean = uri.scheme == "http" || uri.scheme == "https"
