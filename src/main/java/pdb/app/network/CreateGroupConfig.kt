/*
 * Group-creation settings nested in GroupChatConfig; topic and language lists and default chat
 * type may arrive null.
 */
package pdb.app.network

import androidx.annotation.Keep

@Keep
data class CreateGroupConfig(
    val groupNameLengthLimit: Int,
    val defaultLanguage: String,
    val defaultTopic: String,
    val defaultGroupChatType: String?,
    val allowConvertGroupChatType: Boolean,
    val topics: List<GroupTopic>?,
    val languages: List<Language>?,
)
