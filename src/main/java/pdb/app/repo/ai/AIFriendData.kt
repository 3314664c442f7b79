/*
 * Wraps one AIFriendBean with an optional showCreateAIFriend flag, null by default.
 */
package pdb.app.repo.ai

import androidx.annotation.Keep

@Keep
data class AIFriendData(
    val communityAIFriend: AIFriendBean,
    val showCreateAIFriend: Boolean?=null
)
