package pdb.app.repo.user

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as JsonName

/**
 * Only ISO6391 must be passed; the other codes and name default to null.
 */
@Keep
data class UserLocale(
    @JsonName("ISO6391")
    val ISO6391: String?,
    @JsonName("ISO6392B")
    val iSO6392B: String? = null,
    @JsonName("ISO6392T")
    val iSO6392T: String? = null,
    @JsonName("ISO6393")
    val iSO6393: String? = null,
    @JsonName("name")
    val name: String? = null
)
