package pdb.app.im.api

import androidx.annotation.Keep
import pdb.app.repo.user.User

/**
 * The chat with one user, as /api/v2/chats/info and /chats/create answer it: the other user, the
 * Stream channel and the token to connect with. Banners are server notices ("type" key), for example
 * "myAgeNotRecordWarning".
 */
@Keep
data class ChatInfoData(
    val targetUser: User,
    val chatChannelInfo: ChatChannelInfo,
    val token: String?,
    val banners: List<Map<String, Any>>? = null,
    /** Set for an instant chat: its id. */
    val id: String? = null,
)

@Keep
data class ChatChannelInfo(
    val type: String,
    val channelID: String,
)
