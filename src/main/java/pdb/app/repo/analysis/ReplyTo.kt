package pdb.app.repo.analysis

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as JsonName

/**
 * Reply target. Only content may be missing from the payload, so it defaults to null.
 */
@Keep
data class ReplyTo(
    @JsonName("author")
    val author: Author,
    @JsonName("id")
    val id: String,
    @JsonName("type")
    val type: String,
    @JsonName("content")
    val content: String? = null
)
