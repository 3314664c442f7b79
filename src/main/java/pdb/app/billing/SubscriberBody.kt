package pdb.app.billing

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName as JsonName

/**
 * Kept from code shrinking; planID and subscribeAfterTrial are optional and default to null.
 */
@Keep
data class SubscriberBody(
    @JsonName("subscriptionID")
    val subscriptionID: String,
    @JsonName("userID")
    val userID: String,
    @JsonName("purchaseReceipt")
    val purchaseReceipt: String,
    @JsonName("planID")
    val planID: String? = null,
    @JsonName("subscribeAfterTrial")
    val subscribeAfterTrial: Boolean? = null,
)
