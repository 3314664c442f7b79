package pdb.app.repo.analysis

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName as JsonName

@Keep
data class OP(
    @JsonName("author")
    val author: Author,
    @JsonName("content")
    val content: String,
    @JsonName("id")
    val id: String,
    @JsonName("isHidden")
    val isHidden: Boolean,
    @JsonName("isPinned")
    val isPinned: Boolean,
    @JsonName("profile")
    val profile: Profile,
    @JsonName("type")
    val type: String
)
