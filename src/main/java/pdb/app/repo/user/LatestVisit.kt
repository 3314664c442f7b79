/*
 * Pairs a User with two Long fields, times and visitDate, each under its own SerializedName key.
 */
package pdb.app.repo.user

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class LatestVisit(
    @SerializedName("times")
    val times: Long,
    @SerializedName("user")
    val user: User,
    @SerializedName("visitDate")
    val visitDate: Long
)
