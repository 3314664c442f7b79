package pdb.app.repo.collections

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as JsonName

/**
 * Wraps the single "collection" field of the response.
 */
@Keep
data class CollectionData(
    @field:JsonName("collection")
    val collection: Collection
)
