package pdb.app.repo.collections

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Wraps the single "collection" field of the response.
 */
@Keep
data class CollectionData(
    @field:SerializedName("collection")
    val collection: Collection
)
