/*
 * Wraps a single Boolean, serialized under the name shown.
 */
package pdb.app.repo.user

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class RegionShowBody(
    @SerializedName("shown")
    val shown: Boolean
)
