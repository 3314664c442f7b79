/*
 * Holds the subscription, user and receipt strings that Gson turns into a request body. planID and
 * subscribeAfterTrial default to null, and Gson leaves out null fields by default.
 */
package pdb.app.billing

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class SubscriberBody(
    @SerializedName("subscriptionID")
    val subscriptionID: String,
    @SerializedName("userID")
    val userID: String,
    @SerializedName("purchaseReceipt")
    val purchaseReceipt: String,
    @SerializedName("planID")
    val planID: String? = null,
    @SerializedName("subscribeAfterTrial")
    val subscribeAfterTrial: Boolean? = null,
)
