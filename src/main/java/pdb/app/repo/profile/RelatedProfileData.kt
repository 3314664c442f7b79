package pdb.app.repo.profile

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as JsonName

/**
 * Any of the three lists may be null, which is distinct from empty.
 */
@Keep
data class RelatedProfileData(
    @JsonName("works")
    val works: List<Subcategory>?,
    @JsonName("acting")
    val acting: List<Profile>?,
    @JsonName("relatedProfiles")
    val relatedProfiles: List<Profile>?,
)
