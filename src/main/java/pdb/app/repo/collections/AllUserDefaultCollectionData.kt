/*
 * Gson wrapper that holds the user's default collections under the "collections" key.
 */
package pdb.app.repo.collections

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class AllUserDefaultCollectionData(
    @field:SerializedName("collections")
    val collections: DefaultCollections
)
