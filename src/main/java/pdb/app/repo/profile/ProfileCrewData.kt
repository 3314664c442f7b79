package pdb.app.repo.profile

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as JsonName

/**
 * crews and results are separate lists; nothing here ties their sizes or order.
 */
@Keep
data class ProfileCrewData(
    @JsonName("crews")
    val crews: List<Crew>,

    @JsonName("results")
    val results: List<ProfileCrew>
)
