/*
 * Groups a profile's related works, acting roles and related profiles; any list may be null.
 */
package pdb.app.repo.profile

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class RelatedProfileData(
    @SerializedName("works")
    val works: List<Subcategory>?,
    @SerializedName("acting")
    val acting: List<Profile>?,
    @SerializedName("relatedProfiles")
    val relatedProfiles: List<Profile>?,
)
