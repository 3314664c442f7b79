// Stand-in for the Play Billing client (com.android.billingclient:billing 7.1.1), see
// BillingClient.kt: a purchase and a purchase-history record read from the store's purchase JSON.
package com.android.billingclient.api

import org.json.JSONObject

class Purchase(val originalJson: String, val signature: String) {
    private val json = JSONObject(originalJson)

    val orderId: String? get() = json.optString("orderId").ifEmpty { null }
    val packageName: String get() = json.optString("packageName")
    val purchaseTime: Long get() = json.optLong("purchaseTime")
    val purchaseToken: String get() = json.optString("purchaseToken")
    /**
     * A JSON without the key reads false here; the library's Purchase reads a missing key as
     * acknowledged.
     */
    val isAcknowledged: Boolean get() = json.optBoolean("acknowledged", false)
    val isAutoRenewing: Boolean get() = json.optBoolean("autoRenewing", false)
    val products: List<String> get() = productsOf(json)

    /** A purchase still waiting for payment reads PENDING; every other one PURCHASED. */
    val purchaseState: Int
        get() = if (json.optInt("purchaseState") == PurchaseState.PENDING) PurchaseState.PENDING else PurchaseState.PURCHASED

    override fun equals(other: Any?): Boolean = other is Purchase && other.originalJson == originalJson && other.signature == signature
    override fun hashCode(): Int = originalJson.hashCode()
    override fun toString(): String = "Purchase. Json: $originalJson"

    object PurchaseState {
        const val UNSPECIFIED_STATE = 0
        const val PURCHASED = 1
        const val PENDING = 2
    }
}

class PurchaseHistoryRecord(val originalJson: String, val signature: String) {
    private val json = JSONObject(originalJson)

    val purchaseTime: Long get() = json.optLong("purchaseTime")
    val purchaseToken: String get() = json.optString("purchaseToken")
    val products: List<String> get() = productsOf(json)
}

private fun productsOf(json: JSONObject): List<String> {
    val ids = json.optJSONArray("productIds")
    if (ids != null) return (0 until ids.length()).map { ids.getString(it) }
    return json.optString("productId").takeIf { it.isNotEmpty() }?.let { listOf(it) } ?: emptyList()
}
