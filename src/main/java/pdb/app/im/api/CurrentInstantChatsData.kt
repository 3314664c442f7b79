package pdb.app.im.api

import androidx.annotation.Keep

@Keep
data class CurrentInstantChatsData(
    val chats: List<ChatInfoData>?,
) {
    /**
     * Yields the first chat only if its channel ID is non-empty.
     */
    fun chatInfo(): ChatInfoData? {
        return chats?.firstOrNull()?.takeIf { it.chatChannelInfo.channelID.isNotEmpty() }
    }
}
