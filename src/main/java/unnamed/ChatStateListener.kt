/*
 * Listener contract for chat initialization and connection state changes and for the current user,
 * which may be null.
 */
package unnamed

import io.getstream.chat.android.client.models.ConnectionState
import io.getstream.chat.android.client.models.InitializationState
import io.getstream.chat.android.client.models.User

interface ChatStateListener : BaseListener {
    fun onInitializationState(state: InitializationState)
    fun onConnectionState(state: ConnectionState)
    fun setUser(user: User?)
}
