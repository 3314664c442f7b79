// Stand-in for the Stream Chat Android client 5.x (not served by Maven Central): the connected user
// and the connection of a ChatClient.
package io.getstream.chat.android.client.setup.state

import io.getstream.chat.android.client.models.ConnectionState
import io.getstream.chat.android.client.models.InitializationState
import io.getstream.chat.android.client.models.User
import kotlinx.coroutines.flow.StateFlow

interface ClientState {
    val user: StateFlow<User?>
    val initializationState: StateFlow<InitializationState>
    val connectionState: StateFlow<ConnectionState>
}
