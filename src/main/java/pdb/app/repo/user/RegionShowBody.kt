package pdb.app.repo.user

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as JsonName

/**
 * Single-field body serialized as {"shown": true|false}.
 */
@Keep
data class RegionShowBody(
    @JsonName("shown")
    val shown: Boolean
)
