/*
 * Response body listing crews alongside the per-crew profile groups in results.
 */
package pdb.app.repo.profile

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ProfileCrewData(
    @SerializedName("crews")
    val crews: List<Crew>,

    @SerializedName("results")
    val results: List<ProfileCrew>
)
