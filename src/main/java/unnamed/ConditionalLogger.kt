/*
 * Forwards log calls to Android Log only when enabled at construction, which defaults to off.
 * Every method returns at once otherwise, so the lambda variants never build their content when
 * disabled.
 */
package unnamed

import android.util.Log

class ConditionalLogger(
    private val enabled: Boolean = false
) : Logger {
    override fun debug(tag: String, content: () -> String) {
        if (!enabled) {
            return
        }
        Log.d(tag, content())
    }

    override fun warn(tag: String, content: String) {
        if (!enabled) {
            return
        }
        Log.w(tag, content)
    }

    override fun errorWithStack(tag: String, t: Throwable) {
        if (!enabled) {
            return
        }
        // Besides logging at error level, the stack trace is also printed to standard error.
        t.printStackTrace()
        val stackTraceString = Log.getStackTraceString(t)
        Log.e(tag, stackTraceString)
    }

    override fun error(tag: String, content: String) {
        if (!enabled) {
            return
        }
        Log.e(tag, content)
    }

    override fun verbose(tag: String, content: String) {
        if (!enabled) {
            return
        }
        val maxLogSize = 4000
        // Content shorter than 3990 characters goes out in one call. Longer content is split into
        // 3990-character chunks, each prefixed with a newline. For example, 9000 characters log as
        // chunks starting at 0, 3990 and 7980, the last being 1020 characters.
        if (content.length < maxLogSize - 10) {
            Log.v(tag, content)
        } else {
            val length = content.length
            var i = 0
            while (i < length) {
                val end = (i + maxLogSize - 10).coerceAtMost(length)
                Log.v(tag, "\n" + content.substring(i, end))
                i += maxLogSize - 10
            }
        }
    }


    override fun verboseLazy(tag: String, content: () -> String) {
        if (!enabled) {
            return
        }
        verbose(tag, content())
    }

    override fun debugMessage(tag: String, content: String) {
        if (!enabled) {
            return
        }
        Log.d(tag, content)
    }

    override fun errorWithThrowable(tag: String, t: Throwable, content: String) {
        if (!enabled) {
            return
        }
        Log.e(tag, content, t)
    }

    override fun info(tag: String, content: String) {
        if (!enabled) {
            return
        }
        Log.i(tag, content)
    }
}
