/*
 * Holds one paper plane as Gson reads it and turns it into a chat attachment for a reply.
 */
package pdb.app.repo.paperplane

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import io.getstream.chat.android.client.models.Attachment

/**
 * A paper plane someone threw; replying to it sends it along as a "paper_plane" attachment.
 */
@Keep
data class PaperPlane(
    @SerializedName("id") val id: String,
    @SerializedName("content") val content: String = "",
    @SerializedName("planeImageUrl") val planeImageUrl: String? = null,
    @SerializedName("fromUsername") val fromUsername: String? = null,
) {
    /**
     * The attachment's extraData always carries all four keys with String values; a null image url
     * or username is sent as an empty string.
     */
    fun toAttachment(): Attachment = Attachment(
        type = "paper_plane",
        extraData = mutableMapOf<String, Any>(
            "planeId" to id,
            "content" to content,
            "planeImageUrl" to (planeImageUrl ?: ""),
            "fromUsername" to (fromUsername ?: ""),
        )
    )
}
