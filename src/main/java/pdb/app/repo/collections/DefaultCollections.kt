/*
 * Response with the default collection for profiles and the one for subcategories, either of which
 * may be null.
 */
package pdb.app.repo.collections

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class DefaultCollections(
    @SerializedName("profile")
    val profile: DefaultCollection?,
    @SerializedName("subcategory")
    val subcategory: DefaultCollection?
)
