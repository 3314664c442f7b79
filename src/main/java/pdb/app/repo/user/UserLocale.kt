package pdb.app.repo.user

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Only ISO6391 must be passed; the other codes and name default to null.
 */
@Keep
data class UserLocale(
    @SerializedName("ISO6391")
    val ISO6391: String?,
    @SerializedName("ISO6392B")
    val iSO6392B: String? = null,
    @SerializedName("ISO6392T")
    val iSO6392T: String? = null,
    @SerializedName("ISO6393")
    val iSO6393: String? = null,
    @SerializedName("name")
    val name: String? = null
)
