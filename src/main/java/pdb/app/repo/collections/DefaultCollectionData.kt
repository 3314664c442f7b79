/*
 * Response wrapper holding a single default collection under the collection key.
 */
package pdb.app.repo.collections

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class DefaultCollectionData(
    @SerializedName("collection")
    val collection: DefaultCollection
)
