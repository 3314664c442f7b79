package pdb.app.network

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * A relationship status choice; id matches the user's relationshipStatus id.
 */
@Keep
data class RelationWording(
    @SerializedName("emoji") val emoji: String,
    @SerializedName("guide") val guide: String,
    @SerializedName("id") val id: Int,
    @SerializedName("text") val text: String,
)
