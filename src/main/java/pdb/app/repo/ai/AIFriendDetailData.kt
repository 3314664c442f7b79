/*
 * Holds a single AIFriendBean under the communityAIFriend property.
 */
package pdb.app.repo.ai

import androidx.annotation.Keep

@Keep
data class AIFriendDetailData(
    val communityAIFriend: AIFriendBean
)
