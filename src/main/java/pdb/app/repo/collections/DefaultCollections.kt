package pdb.app.repo.collections

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as JsonName

/**
 * Default collections for profiles and subcategories; either may be null.
 */
@Keep
data class DefaultCollections(
    @JsonName("profile")
    val profile: DefaultCollection?,
    @JsonName("subcategory")
    val subcategory: DefaultCollection?
)
