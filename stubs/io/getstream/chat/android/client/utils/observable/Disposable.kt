// Stand-in for the Stream Chat Android client 5.x (not served by Maven Central): handle of an event
// subscription.
package io.getstream.chat.android.client.utils.observable

interface Disposable {
    val isDisposed: Boolean
    fun dispose()
}
