package pdb.app.billing.socket

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName as JsonName

/**
 * subscriptionID is read from purchaseToken, purchaseReceipt or subscriptionID, whichever key the
 * message carries.
 */
@Keep
data class BillingSubServerMessage(
    @JsonName("notificationType")
    val notificationType: String,
    @JsonName("productID")
    val productID: String,
    @JsonName("purchaseToken", alternate = ["purchaseReceipt", "subscriptionID"])
    val subscriptionID: String,
    @JsonName("userID")
    val userID: String,
    @JsonName("version")
    val version: String,
)
