package pdb.app.repo.collections

import androidx.annotation.Keep
import unnamed.JsonName

/**
 * Wraps the single "collection" field of the response.
 */
@Keep
data class CollectionData(
    @field:JsonName("collection")
    val collection: Collection
)
