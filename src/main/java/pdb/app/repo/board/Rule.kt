/*
 * Groups RuleInfo entries under one title and flags whether the group holds global rules.
 */
package pdb.app.repo.board

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Rule(
    @SerializedName("rules")
    val rules: List<RuleInfo>,
    @SerializedName("title")
    val title: String,
    @SerializedName("isGlobalRules")
    val isGlobalRules: Boolean
)
