package pdb.app.repo.board

import androidx.annotation.Keep
import pdb.app.network.bean.Image
import com.google.gson.annotations.SerializedName as JsonName

/**
 * Kept for JSON mapping; image is the only optional field, while the counts are plain Ints.
 */
@Keep
data class RelatedBoard(
    @JsonName("id")
    val id: String,
    @JsonName("image")
    val image: Image?,
    @JsonName("isModerated")
    val isModerated: Boolean,
    @JsonName("memberCount")
    val memberCount: Int,
    @JsonName("name")
    val name: String,
    @JsonName("postCount")
    val postCount: Int,
    @JsonName("wiki")
    val wiki: String
)
