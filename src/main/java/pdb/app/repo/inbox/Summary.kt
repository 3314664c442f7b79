package pdb.app.repo.inbox

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Unread inbox counts per tab; subscriptionCount is filled in locally, not by the server.
 */
@Keep
data class Summary(
    @SerializedName("likeNotifCount") val likeNotifCount: Int = 0,
    @SerializedName("replyNotifCount") val replyNotifCount: Int = 0,
    @SerializedName("followNotifCount") val followNotifCount: Int = 0,
    @SerializedName("systemNotifCount") val systemNotifCount: Int = 0,
    @Transient val subscriptionCount: Int = 0,
) {
    fun all(): Int = likeNotifCount + replyNotifCount + followNotifCount + systemNotifCount + subscriptionCount
}
