package pdb.app.repo.profile

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as JsonName

/**
 * castProfile may be null; characterProfile and cast are always required.
 */
@Keep
data class ProfileCast(
    @JsonName("cast")
    val cast: Cast,

    @JsonName("castProfile")
    val castProfile: Profile?,

    @JsonName("characterProfile")
    val characterProfile: Profile,

    @JsonName("id")
    val id: String
)
