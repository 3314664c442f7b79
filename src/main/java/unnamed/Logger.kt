/*
 * Wraps android.util.Log under many names, and every overload ends in Log.v, d, i, w or e. A null
 * message string is logged as empty text. A block runs on every call, before the platform decides
 * whether to keep the level, and a null result is logged as "null".
 */
package unnamed

import android.util.Log

/**
 * The app's logger over android.util.Log; LogTag, AppLog, AdLogger and AppLogger name it too.
 * A message is given as a string or as a block that builds it. Without a tag, [TAG] is used.
 */
object Logger {

    const val TAG = "PDB"
    const val DEFAULT = "Default"
    const val Logic = "Logic"

    /** The logger itself, for callers that reach it as `LogTag.logger` (a field for Java). */
    @JvmField
    val logger: Logger = this

    /**
     * Any object becomes text through toString; a null result becomes the literal "null".
     */
    private fun text(block: () -> Any?): String = block()?.toString() ?: "null"

    // verbose

    @JvmStatic
    fun v(tag: String, message: String?) {
        Log.v(tag, message ?: "")
    }

    @JvmStatic @JvmOverloads
    fun verbose(tag: String = TAG, block: () -> Any?) {
        Log.v(tag, text(block))
    }

    // debug

    @JvmStatic
    fun d(msg: String?) {
        Log.d(TAG, msg ?: "")
    }

    /**
     * A Kotlin call d("x") with one string resolves to d(msg) and logs under TAG; this overload is
     * reached with both arguments or with a named message.
     */
    @JvmStatic
    fun d(tag: String = TAG, message: String?) {
        Log.d(tag, message ?: "")
    }

    @JvmStatic @JvmOverloads
    fun d(tag: String = TAG, block: () -> Any?) {
        Log.d(tag, text(block))
    }

    @JvmStatic
    fun debug(msg: String?) = d(msg)

    @JvmStatic
    fun debug(tag: String = TAG, message: String?) = d(tag, message)

    @JvmStatic @JvmOverloads
    fun debug(tag: String = TAG, block: () -> Any?) = d(tag, block)

    @JvmStatic
    fun logDebug(tag: String, message: String?) = d(tag, message)

    /** Logs the message with the current stack trace. */
    @JvmStatic
    fun debugWithTrace(tag: String, message: String?, block: () -> Any? = { "" }) {
        // The new Throwable only carries the caller's stack trace and is never thrown; the block's
        // text is appended straight after message with no separator.
        Log.d(tag, (message ?: "") + text(block), Throwable())
    }

    @JvmStatic
    fun log(tag: String = TAG, message: String?) = d(tag, message)

    @JvmStatic
    fun log(msg: String?) = d(msg)

    @JvmStatic @JvmOverloads
    fun log(tag: String = TAG, block: () -> Any?) = d(tag, block)

    /**
     * Logs at debug level, not error; a null throwable gives an empty message and no trace.
     */
    @JvmStatic
    fun log(tag: String, throwable: Throwable?) {
        Log.d(tag, throwable?.message ?: "", throwable)
    }

    @JvmStatic @JvmOverloads
    fun logLazy(tag: String = TAG, block: () -> Any?) = d(tag, block)

    @JvmStatic @JvmOverloads
    fun lazyLog(tag: String = TAG, block: () -> Any?) = d(tag, block)

    // info

    @JvmStatic
    fun i(tag: String, message: String?) {
        Log.i(tag, message ?: "")
    }

    @JvmStatic
    fun i(tag: String, throwable: Throwable?) {
        Log.i(tag, throwable?.message ?: "", throwable)
    }

    @JvmStatic @JvmOverloads
    fun i(tag: String = TAG, block: () -> Any?) {
        Log.i(tag, text(block))
    }

    @JvmStatic
    fun logI(tag: String, message: String?) = i(tag, message)

    @JvmStatic @JvmOverloads
    fun info(tag: String = TAG, message: String?) = i(tag, message)

    @JvmStatic @JvmOverloads
    fun info(tag: String = TAG, block: () -> Any?) = i(tag, block)

    // warn

    @JvmStatic @JvmOverloads
    fun warn(tag: String = TAG, message: String?) {
        Log.w(tag, message ?: "")
    }

    @JvmStatic
    fun warn(tag: String, throwable: Throwable?) {
        // Passes no message text, so the throwable's trace is the whole entry.
        Log.w(tag, throwable)
    }

    @JvmStatic @JvmOverloads
    fun warn(tag: String = TAG, block: () -> Any?) {
        Log.w(tag, text(block))
    }

    @JvmStatic
    fun warn(tag: String, throwable: Throwable?, block: () -> Any?) {
        Log.w(tag, text(block), throwable)
    }

    /**
     * Debug level even though it takes a throwable; the text comes from the block.
     */
    @JvmStatic
    fun log(tag: String, throwable: Throwable?, block: () -> Any?) {
        Log.d(tag, text(block), throwable)
    }

    // error

    @JvmStatic @JvmOverloads
    fun e(tag: String = TAG, throwable: Throwable?) {
        // The throwable's message becomes the text; a null throwable logs an empty line with no
        // trace.
        Log.e(tag, throwable?.message ?: "", throwable)
    }

    /**
     * Takes throwable before message, the reverse of e(tag, message, throwable), and only reorders
     * the arguments for it.
     */
    @JvmStatic
    fun e(tag: String, throwable: Throwable?, message: String?) = e(tag, message, throwable)

    @JvmStatic @JvmOverloads
    fun e(tag: String = TAG, message: String?, throwable: Throwable? = null) {
        Log.e(tag, message ?: "", throwable)
    }

    @JvmStatic @JvmOverloads
    fun error(tag: String = TAG, throwable: Throwable?) = e(tag, throwable)

    @JvmStatic @JvmOverloads
    fun error(tag: String = TAG, message: String?, throwable: Throwable? = null) = e(tag, message, throwable)

    @JvmStatic
    fun logError(tag: String, throwable: Throwable?) = e(tag, throwable)

    @JvmStatic
    fun logError(tag: String, message: String?) = e(tag, message)

    @JvmStatic
    fun logErrorWithMessage(tag: String, throwable: Throwable?, message: String?) = e(tag, message, throwable)

    @JvmStatic
    fun errorWithMessage(tag: String, throwable: Throwable?, message: String?) = e(tag, message, throwable)

    @JvmStatic
    fun logThrowable(tag: String, throwable: Throwable?) = e(tag, throwable)

    @JvmStatic
    fun logException(tag: String, throwable: Throwable?) = e(tag, throwable)

    @JvmStatic
    fun dump(tag: String, throwable: Throwable?) = e(tag, throwable)

    /**
     * The text comes from the block and the trace from throwable, which may be null.
     */
    @JvmStatic
    fun errorLazy(tag: String, throwable: Throwable?, block: () -> Any?) {
        Log.e(tag, text(block), throwable)
    }
}

typealias LogTag = Logger
typealias AppLog = Logger
typealias AdLogger = Logger
typealias AppLogger = Logger
