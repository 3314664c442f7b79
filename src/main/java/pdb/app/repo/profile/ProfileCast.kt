/*
 * Gson-mapped record that pairs a cast entry with the character's profile and, when present, the
 * cast member's profile, under an id.
 */
package pdb.app.repo.profile

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ProfileCast(
    @SerializedName("cast")
    val cast: Cast,

    @SerializedName("castProfile")
    val castProfile: Profile?,

    @SerializedName("characterProfile")
    val characterProfile: Profile,

    @SerializedName("id")
    val id: String
)
