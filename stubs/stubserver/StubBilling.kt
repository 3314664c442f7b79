// Part of the stub backend (see StubServer.kt): the billing notification socket. The app sends the
// token of a store purchase (StartSubMessage); like the payment server, the stand-in checks the
// purchase with the store (the Play Billing stand-in, PlayBillingService) and, when the store owns
// it, gives the user Wings (proStatus.isPro) and answers with a notification (BillingSubServerMessage).
package stubserver

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.PlayBillingService
import com.google.gson.JsonParser

/** The notification for [message] from [userId], or null when it names no purchase the store owns. */
fun StubStore.startSubscription(userId: String, message: String): String? {
    val json = runCatching { JsonParser.parseString(message).asJsonObject }.getOrNull() ?: return null
    val token = json.get("purchaseReceipt")?.takeIf { it.isJsonPrimitive }?.asString ?: return null
    val productId = json.get("productID")?.takeIf { it.isJsonPrimitive }?.asString ?: "wings_pdb"
    val owned = PlayBillingService.purchases(BillingClient.ProductType.SUBS).any { it.purchaseToken == token }
    if (!owned) return null
    users[userId]?.isPro = true
    return StubServer.gson.toJson(
        obj(
            "notificationType" to "SUBSCRIPTION_PURCHASED", "productID" to productId,
            "purchaseToken" to token, "userID" to userId, "version" to "1.0",
        )
    )
}
