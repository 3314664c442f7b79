/*
 * Group-chat settings with member limits for private and public groups plus optional creation
 * settings.
 */
package pdb.app.network

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class GroupChatConfig(
    val showEntry: Boolean,
    @field:SerializedName("private")
    val `private`: GroupTypeLimit,
    @field:SerializedName("public")
    val `public`: GroupTypeLimit,
    val createGroup: CreateGroupConfig?,
)
