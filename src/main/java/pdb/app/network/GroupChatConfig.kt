package pdb.app.network

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as JsonName

/**
 * Backticks quote the modifier words private and public as property names.
 */
@Keep
data class GroupChatConfig(
    val showEntry: Boolean,
    @field:JsonName("private")
    val `private`: GroupTypeLimit,
    @field:JsonName("public")
    val `public`: GroupTypeLimit,
    val createGroup: CreateGroupConfig?,
)
