/*
 * Holds a chat user's API key and token together with the user's id, name and avatar. It exposes
 * these through the ChatUserInfo accessors. A local timestamp lets callers judge whether a copy is
 * recent enough to reuse.
 */
package pdb.app.im.api

import androidx.annotation.Keep
import pdb.app.network.bean.Image
import unnamed.ChatUserInfo
import com.google.gson.annotations.SerializedName
import com.google.gson.annotations.Expose

@Keep
data class ChatUserWithTokenData(
    @SerializedName("apiKey") val apiKey: String,
    @SerializedName("avatar") val avatar: Image?,
    @SerializedName("id") val id: String,
    @SerializedName("name") val name: String,
    @SerializedName("token") val token: String,
    @Expose(serialize = false, deserialize = false)
    var timestamp: Long = 0L,
) : ChatUserInfo {

    /**
     * Null when there is no avatar.
     */
    override fun cover(): String? = avatar?.picURL

    override fun id(): String = id

    override fun token(): String = token

    override fun username(): String = name

    // Cached data counts as fresh for half an hour.
    val isGoodFromCache: Boolean
        get() = System.currentTimeMillis() - timestamp < 1800000L

}
