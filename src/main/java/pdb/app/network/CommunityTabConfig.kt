/*
 * Two nullable Gson-mapped flags; a key absent from the JSON leaves its property null.
 */
package pdb.app.network

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class CommunityTabConfig(
    @field:SerializedName("bubble")
    val bubble : Boolean?,
    @field:SerializedName("paperPlane")
    val paperPlane : Boolean?,
)
