/*
 * Holds the relationStatus and blockRelationStatus strings, each read from the JSON key of the
 * same name.
 */
package pdb.app.repo.user

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class UserRelation(
    @SerializedName("relationStatus")
    val relationStatus: String,
    @SerializedName("blockRelationStatus")
    val blockRelationStatus: String
)
