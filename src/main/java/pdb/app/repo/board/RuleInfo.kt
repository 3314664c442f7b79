/*
 * Describes one board rule from JSON: name, type, description and its list of cases.
 */
package pdb.app.repo.board

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class RuleInfo(
    @SerializedName("cases")
    val cases: List<String>,
    @SerializedName("createDate")
    val createDate: Long,
    @SerializedName("description")
    val description: String,
    @SerializedName("id")
    val id: String,
    @SerializedName("ruleName")
    val ruleName: String,
    @SerializedName("ruleType")
    val ruleType: String
)
