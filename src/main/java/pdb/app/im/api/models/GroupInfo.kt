package pdb.app.im.api.models

import androidx.annotation.Keep
import pdb.app.network.Language
import pdb.app.network.bean.Image

/** A group chat as the group endpoints answer it. */
@Keep
data class GroupInfo(
    val groupChat: GroupChat,
    /** The user is not a member yet: the group's chat is watched before joining. */
    val needWatch: Boolean = false,
) {
    fun cid(): String = "${groupChat.channelType}:${groupChat.channelID}"
}

@Keep
data class GroupChat(
    val id: String,
    val channelType: String,
    val channelID: String,
    val name: String,
    val icon: Image,
    val language: Language?,
    val relatedSource: RelatedSource? = null,
    val members: List<GroupMember> = emptyList(),
)
