/*
 * Describes a related board read by Gson from JSON, with member and post counts; image is its only
 * field that may be null.
 */
package pdb.app.repo.board

import androidx.annotation.Keep
import pdb.app.network.bean.Image
import com.google.gson.annotations.SerializedName

@Keep
data class RelatedBoard(
    @SerializedName("id")
    val id: String,
    @SerializedName("image")
    val image: Image?,
    @SerializedName("isModerated")
    val isModerated: Boolean,
    @SerializedName("memberCount")
    val memberCount: Int,
    @SerializedName("name")
    val name: String,
    @SerializedName("postCount")
    val postCount: Int,
    @SerializedName("wiki")
    val wiki: String
)
