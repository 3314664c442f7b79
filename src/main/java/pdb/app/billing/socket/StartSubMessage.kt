/*
 * Message that starts a subscription. Gson writes the receipt as purchaseReceipt, also accepts
 * subscriptionID when reading, and productID defaults to wings_pdb.
 */
package pdb.app.billing.socket

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class StartSubMessage(
    @SerializedName("userID")
    val userID: String,
    @SerializedName("purchaseReceipt", alternate = ["subscriptionID"])
    val subscriptionID: String,
    @SerializedName("productID")
    val productID: String = "wings_pdb"
)
