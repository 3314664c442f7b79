/*
 * Holds chat duration settings and an optional group-chat config, which is null when absent.
 */
package pdb.app.network

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class ChatConfig(
    val blurredChannelDuration: Int,        //  模糊时长
    val expiredChannelDuration: Int,        //  过期时长
    @SerializedName("groupChatConfig") val groupChatConfig: GroupChatConfig? = null,   //  群组相关配置
)
