package pdb.app.repo.collections

import androidx.annotation.Keep
import unnamed.JsonName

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
