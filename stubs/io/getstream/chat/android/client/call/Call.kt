// Stand-in for the Stream Chat Android client 5.x (not served by Maven Central): a request of the
// in-memory chat client. Written from the app's callers; it is not Stream's code.
package io.getstream.chat.android.client.call

import io.getstream.chat.android.client.utils.Result

interface Call<T : Any> {
    /** Runs the request on the calling thread. */
    fun execute(): Result<T>

    /** Runs the request; the callback gets the result on the main thread. */
    fun enqueue(callback: Callback<T>)

    fun enqueue() = enqueue {}

    suspend fun await(): Result<T>

    /** A cancelled call delivers no result to its callback. */
    fun cancel()

    fun interface Callback<T : Any> {
        fun onResult(result: Result<T>)
    }
}
