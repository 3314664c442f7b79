/*
 * Gson-mapped pair of id and type strings for a root reply.
 */
package pdb.app.repo.post

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class RootReply(
    @SerializedName("id")
    val id: String,
    @SerializedName("type")
    val type: String
)
