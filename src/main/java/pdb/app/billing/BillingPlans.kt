/*
 * Gson model for the "plans" JSON field, a list of strings.
 */
package pdb.app.billing

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class BillingPlans(@SerializedName("plans") val plans: List<String>)
