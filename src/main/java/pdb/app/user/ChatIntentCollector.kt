/*
 * Takes chat-info load results and mirrors their loading state onto a drawable. Once a result
 * carries data, it opens a chat built from the target user, the channel type, the channel ID and
 * the token.
 */
package pdb.app.user

import androidx.lifecycle.Lifecycle
import kotlinx.coroutines.flow.FlowCollector
import pdb.app.im.api.ChatInfoData
import pdb.app.im.api.ChatIntentData
import unnamed.ChatManager
import unnamed.LoadingDrawable
import unnamed.LoadResult
import unnamed.LoadState
import unnamed.toChatUser

class ChatIntentCollector(
    private val lifecycle: Lifecycle,
    private val loadingDrawable: LoadingDrawable,
) : FlowCollector<LoadResult<ChatInfoData>> {
    override suspend fun emit(value: LoadResult<ChatInfoData>) {
        // Results that arrive after the lifecycle is destroyed are dropped, so neither the
        // drawable nor the chat launcher is touched.
        if (lifecycle.currentState == Lifecycle.State.DESTROYED) {
            return
        }

        value.let {
            loadingDrawable.setLoading(it.state == LoadState.LOADING)
            // Results without data only toggle the loading state.
            it.data?.let {
                val chatUser = it.targetUser.toChatUser()
                val chatIntent = ChatIntentData(
                    chatUser,
                    it.chatChannelInfo.type,
                    it.chatChannelInfo.channelID,
                    it.token
                )
                ChatManager.openChat(chatIntent)
            }
        }
    }
}
