/*
 * Gson-mapped record of the item a reply answers: its author, id and type, with content possibly
 * null.
 */
package pdb.app.repo.analysis

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ReplyTo(
    @SerializedName("author")
    val author: Author,
    @SerializedName("id")
    val id: String,
    @SerializedName("type")
    val type: String,
    @SerializedName("content")
    val content: String? = null
)
