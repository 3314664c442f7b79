package pdb.app.repo.user

import androidx.annotation.Keep
import unnamed.JsonName

/**
 * Single-field body serialized as {"shown": true|false}.
 */
@Keep
data class RegionShowBody(
    @JsonName("shown")
    val shown: Boolean
)
