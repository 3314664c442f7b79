package pdb.app.network

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as JsonName

/**
 * Nullable flags let a missing value stay distinct from false.
 */
@Keep
data class CommunityTabConfig(
    @field:JsonName("bubble")
    val bubble : Boolean?,
    @field:JsonName("paperPlane")
    val paperPlane : Boolean?,
)
