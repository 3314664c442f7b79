package pdb.app.repo.profile

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as JsonName

/**
 * Pairs one crew with a non-null profiles list, which may be empty.
 */
@Keep
data class ProfileCrew(
    @JsonName("crew")
    val crew: Crew,

    @JsonName("profiles")
    val profiles: List<Profile>
)
