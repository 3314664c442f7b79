/*
 * For each chat client received, gets the view model's request channels loader for the lifecycle
 * owner and queries its channels.
 */
package pdb.app.inbox

import androidx.lifecycle.LifecycleOwner
import io.getstream.chat.android.client.ChatClient

class BadgeClientObserver(
    private val viewModel: InboxViewModel,
    private val lifecycleOwner: LifecycleOwner
) : suspend (ChatClient) -> Unit {
    override suspend fun invoke(client: ChatClient) {
        viewModel.requestChannelsLoader(lifecycleOwner).queryChannels()
    }
}
