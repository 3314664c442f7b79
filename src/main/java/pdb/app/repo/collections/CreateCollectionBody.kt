/*
 * Request body with the title and description for creating a new collection.
 */
package pdb.app.repo.collections

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class CreateCollectionBody(
    @SerializedName("title")
    val title: String,
    @SerializedName("description")
    val description: String
)
