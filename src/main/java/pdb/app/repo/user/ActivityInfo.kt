package pdb.app.repo.user

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as JsonName

/**
 * Supplies the text and number behind Activity.countDesc and countInfo.
 */
@Keep
data class ActivityInfo(
    @JsonName("behaviour")
    val behaviour: String,
    @JsonName("count")
    val count: Int
)
