/*
 * Maps the report rules response: a titled list of groups, each a titled list of Rule.
 */
package pdb.app.repo.report

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * The rules a report can cite, in titled groups.
 */
@Keep
data class ReportRulesData(
    @SerializedName("rules") val rules: ReportRules,
)

/**
 * A field missing from the JSON keeps its empty default.
 */
@Keep
data class ReportRules(
    @SerializedName("title") val title: String = "",
    @SerializedName("items") val items: List<ReportRuleGroup> = emptyList(),
)

/**
 * One titled group of rules; missing fields stay empty.
 */
@Keep
data class ReportRuleGroup(
    @SerializedName("title") val title: String = "",
    @SerializedName("rules") val rules: List<Rule> = emptyList(),
)
