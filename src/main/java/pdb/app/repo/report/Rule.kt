/*
 * One report rule as listed: its id and shown name.
 */
package pdb.app.repo.report

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Rule(
    @SerializedName("id") val id: String,
    @SerializedName("ruleName") val ruleName: String,
)
