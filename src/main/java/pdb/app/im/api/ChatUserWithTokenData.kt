package pdb.app.im.api

import androidx.annotation.Keep
import pdb.app.network.bean.Image
import unnamed.ChatUserInfo
import com.google.gson.annotations.SerializedName as JsonName
import com.google.gson.annotations.Expose as t41

/**
 * Timestamp defaults to 0, so an entry never stamped is never fresh. An age of exactly 1800000 ms
 * already counts as stale.
 */
@Keep
data class ChatUserWithTokenData(
    @JsonName("apiKey") val apiKey: String,
    @JsonName("avatar") val avatar: Image?,
    @JsonName("id") val id: String,
    @JsonName("name") val name: String,
    @JsonName("token") val token: String,
    @t41(serialize = false, deserialize = false)
    var timestamp: Long = 0L,
) : ChatUserInfo {

    override fun cover(): String? = avatar?.picURL

    override fun id(): String = id

    override fun token(): String = token

    override fun username(): String = name

    // Cached data counts as fresh for half an hour.
    val isGoodFromCache: Boolean
        get() = System.currentTimeMillis() - timestamp < 1800000L

}
