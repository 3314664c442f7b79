package pdb.app.billing.socket

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName as JsonName

/**
 * subscriptionID reads purchaseReceipt or subscriptionID; productID defaults to wings_pdb.
 */
@Keep
data class StartSubMessage(
    @JsonName("userID")
    val userID: String,
    @JsonName("purchaseReceipt", alternate = ["subscriptionID"])
    val subscriptionID: String,
    @JsonName("productID")
    val productID: String = "wings_pdb"
)
