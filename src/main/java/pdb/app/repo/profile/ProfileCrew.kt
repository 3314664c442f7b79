/*
 * Groups one crew entry with the list of profiles attached to it.
 */
package pdb.app.repo.profile

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ProfileCrew(
    @SerializedName("crew")
    val crew: Crew,

    @SerializedName("profiles")
    val profiles: List<Profile>
)
