package pdb.app.repo.board

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as JsonName

/**
 * A single rule entry; createDate is held as a Long.
 */
@Keep
data class RuleInfo(
    @JsonName("cases")
    val cases: List<String>,
    @JsonName("createDate")
    val createDate: Long,
    @JsonName("description")
    val description: String,
    @JsonName("id")
    val id: String,
    @JsonName("ruleName")
    val ruleName: String,
    @JsonName("ruleType")
    val ruleType: String
)
