package pdb.app.repo.board

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as JsonName

/**
 * Groups RuleInfo entries under one title; isGlobalRules marks the global group.
 */
@Keep
data class Rule(
    @JsonName("rules")
    val rules: List<RuleInfo>,
    @JsonName("title")
    val title: String,
    @JsonName("isGlobalRules")
    val isGlobalRules: Boolean
)
