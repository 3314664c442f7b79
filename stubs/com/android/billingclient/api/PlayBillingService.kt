// Stand-in for the Play Store's billing service, which the served billing client binds to and
// which can't be had here. It lists the app's subscription "wings_pdb" with three base plans and
// answers every purchase flow unpaid: the buyer leaves without paying (USER_CANCELED), so nobody
// owns anything. Only tests may give it another answer through [purchaseAnswer].
package com.android.billingclient.api

object PlayBillingService {

    /** The store's answer to a purchase flow: the purchase made, or null when nothing was paid. */
    fun interface PurchaseAnswer {
        fun purchase(productDetails: ProductDetails, offerToken: String, obfuscatedAccountId: String?): Purchase?
    }

    /** Unpaid: no purchase. */
    val UNPAID = PurchaseAnswer { _, _, _ -> null }

    @Volatile
    var purchaseAnswer: PurchaseAnswer = UNPAID

    private val owned = ArrayList<Purchase>()

    /** The response of the service to a connection: the stand-in is always there. */
    internal fun connect(): BillingResult = BillingResult.ok()

    @Synchronized
    internal fun purchase(productDetails: ProductDetails, offerToken: String, accountId: String?): Purchase? {
        val purchase = purchaseAnswer.purchase(productDetails, offerToken, accountId) ?: return null
        owned.removeAll { it.purchaseToken == purchase.purchaseToken }
        owned.add(purchase)
        return purchase
    }

    @Synchronized
    internal fun acknowledge(purchaseToken: String): BillingResult {
        val index = owned.indexOfFirst { it.purchaseToken == purchaseToken }
        if (index < 0) return BillingResult.of(BillingClient.BillingResponseCode.ITEM_NOT_OWNED, "Item not owned.")
        val purchase = owned[index]
        val json = org.json.JSONObject(purchase.originalJson).put("acknowledged", true)
        owned[index] = Purchase(json.toString(), purchase.signature)
        return BillingResult.ok()
    }

    /** Owned subscriptions; the unpaid store owns none. */
    @Synchronized
    fun purchases(productType: String): List<Purchase> =
        if (productType == BillingClient.ProductType.SUBS) owned.toList() else emptyList()

    /** Forgets every purchase and gives back the unpaid answer. */
    @Synchronized
    fun reset() {
        owned.clear()
        purchaseAnswer = UNPAID
    }

    internal fun productDetails(products: List<QueryProductDetailsParams.Product>): List<ProductDetails> =
        products.mapNotNull { product ->
            if (product.productId == "wings_pdb" && product.productType == BillingClient.ProductType.SUBS) wings() else null
        }

    /** A fresh copy each time: the app sorts the lists it gets. */
    private fun wings(): ProductDetails = ProductDetails(
        productId = "wings_pdb",
        productType = BillingClient.ProductType.SUBS,
        title = "Wings (PDB)",
        name = "Wings",
        description = "Wings membership",
        subscriptionOfferDetails = listOf(
            offer("monthly", null, emptyList(), phase("$9.99", 9_990_000, "P1M")),
            offer("quarterly", null, listOf("off-17"), phase("$24.99", 24_990_000, "P3M")),
            offer("yearly", null, listOf("off-50"), phase("$59.99", 59_990_000, "P1Y")),
            offer("yearly", "yearly-trial", listOf("off-50"), phase("Free", 0, "P3D", 1, ProductDetails.RecurrenceMode.FINITE_RECURRING), phase("$59.99", 59_990_000, "P1Y")),
        ),
    )

    private fun offer(basePlanId: String, offerId: String?, tags: List<String>, vararg phases: ProductDetails.PricingPhase) =
        ProductDetails.SubscriptionOfferDetails(
            basePlanId = basePlanId,
            offerId = offerId,
            offerToken = "offer-token-$basePlanId" + (offerId?.let { "-$it" } ?: ""),
            offerTags = tags,
            pricingPhases = ProductDetails.PricingPhases(phases.toMutableList()),
        )

    private fun phase(
        formatted: String,
        micros: Long,
        period: String,
        cycles: Int = 0,
        recurrence: Int = ProductDetails.RecurrenceMode.INFINITE_RECURRING,
    ) = ProductDetails.PricingPhase(formatted, micros, "USD", period, cycles, recurrence)
}
