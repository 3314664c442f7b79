package pdb.app.repo.collections

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as JsonName

/**
 * Request body for creating a collection from a title and a description.
 */
@Keep
data class CreateCollectionBody(
    @JsonName("title")
    val title: String,
    @JsonName("description")
    val description: String
)
