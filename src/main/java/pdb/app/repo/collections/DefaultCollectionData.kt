package pdb.app.repo.collections

import androidx.annotation.Keep
import unnamed.JsonName

/**
 * Response wrapper holding one default collection under the key "collection".
 */
@Keep
data class DefaultCollectionData(
    @JsonName("collection")
    val collection: DefaultCollection
)
