package pdb.app.repo.collections

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as JsonName

/**
 * Wraps the "collections" field of the response; the field must be present.
 */
@Keep
data class AllUserDefaultCollectionData(
    @field:JsonName("collections")
    val collections: DefaultCollections
)
