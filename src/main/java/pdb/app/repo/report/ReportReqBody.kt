/*
 * Report request body; Gson writes ruleId as ruleID and sourceId as sourceID.
 */
package pdb.app.repo.report

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ReportReqBody(
    @SerializedName("reason") val reason: String,
    @SerializedName("ruleID") val ruleId: String,
    @SerializedName("source") val source: String,
    @SerializedName("sourceID") val sourceId: String,
)
