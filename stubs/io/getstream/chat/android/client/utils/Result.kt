// Stand-in for the Stream Chat Android client 5.x (not served by Maven Central): the outcome of a
// call, either data or a ChatError.
package io.getstream.chat.android.client.utils

import io.getstream.chat.android.client.errors.ChatError

class Result<T : Any> private constructor(private val value: T?, private val failure: ChatError?) {

    val isSuccess: Boolean get() = failure == null

    val isError: Boolean get() = failure != null

    /** Throws when the call failed. */
    fun data(): T = value ?: throw IllegalStateException("Result has no data: ${failure?.message}")

    /** Throws when the call succeeded. */
    fun error(): ChatError = failure ?: throw IllegalStateException("Result has no error")

    override fun toString(): String = if (isSuccess) "Result(data=$value)" else "Result(error=$failure)"

    companion object {
        @JvmStatic
        fun <T : Any> success(data: T): Result<T> = Result(data, null)
        @JvmStatic
        fun <T : Any> error(error: ChatError): Result<T> = Result(null, error)
        @JvmStatic
        fun <T : Any> error(t: Throwable): Result<T> = Result(null, ChatError(t.message, t))
        internal fun <T : Any> error(message: String): Result<T> = Result(null, ChatError(message))
    }
}
