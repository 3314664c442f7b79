/*
 * Gson maps a server subscription notification into this class. The token field accepts a
 * purchaseToken, purchaseReceipt or subscriptionID key, and each lands in subscriptionID.
 */
package pdb.app.billing.socket

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class BillingSubServerMessage(
    @SerializedName("notificationType")
    val notificationType: String,
    @SerializedName("productID")
    val productID: String,
    @SerializedName("purchaseToken", alternate = ["purchaseReceipt", "subscriptionID"])
    val subscriptionID: String,
    @SerializedName("userID")
    val userID: String,
    @SerializedName("version")
    val version: String,
)
