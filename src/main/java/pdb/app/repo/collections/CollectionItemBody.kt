package pdb.app.repo.collections

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as JsonName

/**
 * Request body naming one item by its ID and type string.
 */
@Keep
data class CollectionItemBody(
    @JsonName("itemID")
    val itemID: String,
    @JsonName("itemType")
    val itemType: String
)
