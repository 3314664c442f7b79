package pdb.app.repo.report

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * What a rule covers, with example cases.
 */
@Keep
data class RuleInfoData(
    @SerializedName("rule") val rule: Rule? = null,
    @SerializedName("description") val description: String? = null,
    @SerializedName("cases") val cases: List<String>? = null,
)
