package pdb.app.repo.collections

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as JsonName

/**
 * Response wrapper holding one default collection under the key "collection".
 */
@Keep
data class DefaultCollectionData(
    @JsonName("collection")
    val collection: DefaultCollection
)
