/*
 * Gson model holding one summary string from the JSON summary key.
 */
package pdb.app.repo.common

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class CreditSummary(
    @SerializedName("summary") val summary: String,
)
