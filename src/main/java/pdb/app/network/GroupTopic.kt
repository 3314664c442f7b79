/*
 * Topic choice with id, display name and emoji, listed in CreateGroupConfig.
 */
package pdb.app.network

import androidx.annotation.Keep

@Keep
data class GroupTopic(
    val id: String,
    val name: String,
    val emoji: String,
)
