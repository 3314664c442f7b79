// Stand-in for the Play Billing client (com.android.billingclient:billing and billing-ktx 7.1.1):
// the served client binds to the Play Store's billing service, which can't be had here. This
// client talks to PlayBillingService, an in-memory stand-in of that service, which answers unpaid.
package com.android.billingclient.api

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper

abstract class BillingClient {
    abstract val isReady: Boolean
    abstract val connectionState: Int

    abstract fun startConnection(listener: BillingClientStateListener)
    abstract fun endConnection()
    abstract fun launchBillingFlow(activity: Activity, params: BillingFlowParams): BillingResult
    abstract fun acknowledgePurchase(params: AcknowledgePurchaseParams, listener: AcknowledgePurchaseResponseListener)
    abstract fun showInAppMessages(
        activity: Activity,
        params: InAppMessageParams,
        listener: InAppMessageResponseListener,
    ): BillingResult

    object BillingResponseCode {
        const val SERVICE_TIMEOUT = -3
        const val FEATURE_NOT_SUPPORTED = -2
        const val SERVICE_DISCONNECTED = -1
        const val OK = 0
        const val USER_CANCELED = 1
        const val SERVICE_UNAVAILABLE = 2
        const val BILLING_UNAVAILABLE = 3
        const val ITEM_UNAVAILABLE = 4
        const val DEVELOPER_ERROR = 5
        const val ERROR = 6
        const val ITEM_ALREADY_OWNED = 7
        const val ITEM_NOT_OWNED = 8
        const val NETWORK_ERROR = 12
    }

    object ConnectionState {
        const val DISCONNECTED = 0
        const val CONNECTING = 1
        const val CONNECTED = 2
        const val CLOSED = 3
    }

    object ProductType {
        const val INAPP = "inapp"
        const val SUBS = "subs"
    }

    /**
     * The context is kept but never used: no Play service is bound, unlike the library's builder.
     */
    class Builder internal constructor(private val context: Context) {
        private var listener: PurchasesUpdatedListener? = null

        fun enablePendingPurchases(): Builder = this

        fun setListener(listener: PurchasesUpdatedListener): Builder = apply { this.listener = listener }

        fun build(): BillingClient =
            StubBillingClient(requireNotNull(listener) { "Please provide a valid listener for purchases updates." })
    }

    companion object {
        @JvmStatic
        fun newBuilder(context: Context): Builder = Builder(context)
    }
}

fun interface BillingClientStateListener {
    fun onBillingSetupFinished(billingResult: BillingResult)

    fun onBillingServiceDisconnected() {}
}

fun interface PurchasesUpdatedListener {
    fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?)
}

fun interface AcknowledgePurchaseResponseListener {
    fun onAcknowledgePurchaseResponse(billingResult: BillingResult)
}

fun interface InAppMessageResponseListener {
    fun onInAppMessageResponse(inAppMessageResult: InAppMessageResult)
}

/** Answers on the main thread, as the served client does, through [PlayBillingService]. */
private class StubBillingClient(private val purchasesListener: PurchasesUpdatedListener) : BillingClient() {
    private var state = ConnectionState.DISCONNECTED
    private val main = Handler(Looper.getMainLooper())

    override val isReady: Boolean get() = state == ConnectionState.CONNECTED
    override val connectionState: Int get() = state

    override fun startConnection(listener: BillingClientStateListener) {
        if (state == ConnectionState.CONNECTED) {
            main.post { listener.onBillingSetupFinished(BillingResult.ok()) }
            return
        }
        state = ConnectionState.CONNECTING
        main.post {
            val result = PlayBillingService.connect()
            state = if (result.responseCode == BillingResponseCode.OK) ConnectionState.CONNECTED else ConnectionState.DISCONNECTED
            listener.onBillingSetupFinished(result)
        }
    }

    override fun endConnection() {
        state = ConnectionState.CLOSED
    }

    /**
     * Unlike the library, no purchase screen is shown over the activity. The outcome from
     * PlayBillingService is posted to the listener on the next main-loop pass.
     */
    override fun launchBillingFlow(activity: Activity, params: BillingFlowParams): BillingResult {
        if (!isReady) return BillingResult.of(BillingResponseCode.SERVICE_DISCONNECTED, "Service not connected.")
        val item = params.productDetailsParamsList.firstOrNull()
            ?: return BillingResult.of(BillingResponseCode.DEVELOPER_ERROR, "No product details.")
        main.post {
            val purchase = PlayBillingService.purchase(item.productDetails, item.offerToken, params.obfuscatedAccountId)
            if (purchase != null) {
                purchasesListener.onPurchasesUpdated(BillingResult.ok(), listOf(purchase))
            } else {
                purchasesListener.onPurchasesUpdated(BillingResult.of(BillingResponseCode.USER_CANCELED, "Not paid."), null)
            }
        }
        return BillingResult.ok()
    }

    override fun acknowledgePurchase(params: AcknowledgePurchaseParams, listener: AcknowledgePurchaseResponseListener) {
        val result = if (isReady) PlayBillingService.acknowledge(params.purchaseToken)
        else BillingResult.of(BillingResponseCode.SERVICE_DISCONNECTED, "Service not connected.")
        main.post { listener.onAcknowledgePurchaseResponse(result) }
    }

    override fun showInAppMessages(
        activity: Activity,
        params: InAppMessageParams,
        listener: InAppMessageResponseListener,
    ): BillingResult {
        // Always answers NO_ACTION_NEEDED and ignores the activity and params, whereas the library
        // may show a Play message to the user.
        main.post { listener.onInAppMessageResponse(InAppMessageResult(InAppMessageResult.InAppMessageResponseCode.NO_ACTION_NEEDED, null)) }
        return BillingResult.ok()
    }

}

/* The billing-ktx suspend calls. */

suspend fun BillingClient.queryProductDetails(params: QueryProductDetailsParams): ProductDetailsResult =
    if (!isReady) ProductDetailsResult(BillingResult.of(BillingClient.BillingResponseCode.SERVICE_DISCONNECTED, "Service not connected."), null)
    else ProductDetailsResult(BillingResult.ok(), PlayBillingService.productDetails(params.productList))

suspend fun BillingClient.queryPurchasesAsync(params: QueryPurchasesParams): PurchasesResult =
    if (!isReady) PurchasesResult(BillingResult.of(BillingClient.BillingResponseCode.SERVICE_DISCONNECTED, "Service not connected."), emptyList())
    else PurchasesResult(BillingResult.ok(), PlayBillingService.purchases(params.productType))

/**
 * History records are built from the same list queryPurchasesAsync returns, rather than from a
 * separate purchase history.
 */
suspend fun BillingClient.queryPurchaseHistory(params: QueryPurchaseHistoryParams): PurchaseHistoryResult =
    if (!isReady) PurchaseHistoryResult(BillingResult.of(BillingClient.BillingResponseCode.SERVICE_DISCONNECTED, "Service not connected."), null)
    else PurchaseHistoryResult(BillingResult.ok(), PlayBillingService.purchases(params.productType).map {
        PurchaseHistoryRecord(it.originalJson, it.signature)
    })

data class ProductDetailsResult(val billingResult: BillingResult, val productDetailsList: List<ProductDetails>?)

data class PurchasesResult(val billingResult: BillingResult, val purchasesList: List<Purchase>)

data class PurchaseHistoryResult(val billingResult: BillingResult, val purchaseHistoryRecordList: List<PurchaseHistoryRecord>?)
