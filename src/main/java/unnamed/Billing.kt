/*
 * Wraps the Play Billing client for subscription purchases. `init` builds the client with its
 * purchase listener. `requireClient` turns connection setup into a retried cold Flow that yields
 * the ready client, and the purchase, product and purchase-query methods build on that Flow.
 * Connection status is shared through a StateFlow written by `billingStateListener` and read by
 * `requireClient`, so `init` must run before any of them. Purchases found at startup, or delivered
 * to the purchase listener, are acknowledged and reported over a WebSocket client held in the
 * companion, and socket messages trigger a debounced user refresh.
 */
package unnamed

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.InAppMessageParams
import com.android.billingclient.api.InAppMessageResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchaseHistoryParams
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.queryProductDetails
import com.android.billingclient.api.queryPurchaseHistory
import com.android.billingclient.api.queryPurchasesAsync
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.retryWhen
import kotlinx.coroutines.flow.take
import java.lang.ref.WeakReference
import kotlin.math.min
import pdb.app.base.toast.AppToast
import pdb.app.base.toast.showErrorToast
import pdb.app.billing.socket.StartSubMessage
import pdb.app.common.UserContext
import pdb.app.network.WebSocketClient

/**
 * Holds one BillingClient, set by `init` and cleared by `disconnect`. `listenForDisconnect` makes
 * `init` also start a connection whose listener only logs and restarts itself. `autoStartSocket`
 * decides whether purchase-listener results are acknowledged and sent to the socket.
 */
@SuppressLint("StaticFieldLeak")
class Billing(
    private val listenForDisconnect: Boolean = false,
    private val autoStartSocket: Boolean = false,
) {

    /**
     * Null until `init` and again after `disconnect`; while null, `requireClient` fails at its
     * requireNotNull.
     */
    private var billingClient: BillingClient? = null
    /**
     * -1 means disconnected or not yet set up, 0 means setup succeeded, and any other value is the
     * failing response code from setup.
     */
    private val connectionState = MutableStateFlow(-1)
    /**
     * Shared by `requireClient` and `reconnect`. A finished setup cancels any pending reconnect
     * and resets the backoff counter, whatever its result.
     */
    private val billingStateListener = object :
        BillingClientStateListener {
        override fun onBillingSetupFinished(billingResult: BillingResult) {
            reconnectJob?.cancel()
            reconnectAttempts = 0
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                connectionState.value = 0
            } else {
                connectionState.value = billingResult.responseCode
            }
        }

        // Marks the state disconnected before scheduling a reconnect, so a concurrent
        // `requireClient` poll throws and retries instead of seeing a stale 0.
        override fun onBillingServiceDisconnected() {
            connectionState.value = -1
            reconnect()
        }
    }

    /**
     * Emits the client once it is ready, or completes empty. Example with state still -1: the
     * collect throws, retryWhen waits 1000 * attempt ms (0 ms, then 1 s, 2 s and so on) and
     * re-runs the block. With the default 10, attempts 0 to 9 retry, and attempt 10 waits 10 s
     * before giving up.
     */
    suspend fun requireClient(maxAttempt: Int = 10) =
        flow {
            // An IllegalArgumentException here is not retried, so it goes straight to the catch
            // and the Flow completes without a client.
            val client = requireNotNull(billingClient)
            if (client.isReady) {
                emit(Unit)
            } else {
                LogTag.logger.verbose("Billing") { "connect state ${client.connectionState}" }
                // Starting again while a connection is in progress is skipped; the block then just
                // polls `connectionState`.
                if (client.connectionState != BillingClient.ConnectionState.CONNECTING) {
                    client.startConnection(billingStateListener)
                }

                // StateFlow delivers its current value first, so a state still at -1 or at an
                // error code throws right away, and the retry below re-enters this block until
                // setup reports 0. Collected in this coroutine, so that a 0 may emit from it.
                connectionState.collect { code ->
                    LogTag.logger.verbose("Billing") { "connect code ${client.connectionState}" }
                    // Emitting on 0 lets the final take(1) cancel this collect, which would
                    // otherwise never finish because a StateFlow does not complete.
                    when (code) {
                        0 -> {
                            emit(Unit)
                        }

                        else -> {
                            // Thrown for -1 and for setup error codes alike, so both are retried
                            // up to `maxAttempt`.
                            throw DisconnectedException()
                        }
                    }
                }
            }
        }.retryWhen { cause, attempt ->
            delay(1000L * attempt)
            // Only these two exception types retry. Anything else, or running out of attempts,
            // reaches ErrorHandler, and downstream map/onEach blocks never run.
            when {
                cause is TransientException || cause is DisconnectedException ->
                    attempt < maxAttempt

                else -> false
            }
        }.catch { e ->
            ErrorHandler.handle(e, "Billing")
        }.map { billingClient!! }.take(1)

    /**
     * Only launches the purchase UI; the purchase result arrives in the listener built in `init`.
     * The catch sits before onEach, so an exception inside onEach reaches the caller rather than
     * the toast.
     */
    suspend fun startProductBillingFlow(productInfo: ProductInfo) {
        requireClient().map { client ->
            client to productInfo
        }.catch {
            AppToast.showErrorToast()
        }.take(1).onEach { (client, productInfo) ->
            val productDetailsParamsList = listOf(
                BillingFlowParams.ProductDetailsParams.newBuilder()
                    .setProductDetails(productInfo.productDetails)
                    .setOfferToken(productInfo.offerToken)
                    .build()
            )
            val billingFlowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(productDetailsParamsList)
                .setObfuscatedAccountId(UserContext.currentUserId)
                .setIsOfferPersonalized(true)
                .build()

            // Throws if no activity is tracked, because the billing UI needs one to show.
            val result = client.launchBillingFlow(
                requireNotNull(ActivityTracker.currentActivity), billingFlowParams
            )
            LogTag.logger.info("Billing", "launchBillingFlow ${result.responseCode}  ${result.debugMessage}")
        }.collect()
    }

    /**
     * Calls `init`, then, once connected, reports the newest subscription of this app to the
     * socket. If nothing is found, it may fall back to purchase history.
     */
    fun startWebSocket(context: Context, lifecycleOwner: LifecycleOwner, userId: String) {
        init(context, lifecycleOwner)
        // do not check the subscription if no ability to connect to the GooglePlayService
        lifecycleOwner.lifecycleScope.launchWith {
            requireClient().take(1).onEach { client ->
                val purchases =
                    client.queryPurchasesAsync(
                        QueryPurchasesParams.newBuilder()
                            .setProductType(BillingClient.ProductType.SUBS)
                            .build()
                    ).purchasesList
                    .filter {
                        // Keeps only this app's purchases; maxByOrNull then picks the most recent
                        // by purchaseTime, or null when none remain.
                        it.packageName == context.packageName
                    }
                    .maxByOrNull { it.purchaseTime }

                if (purchases != null) {
                    // An unacknowledged purchase is tracked with its state, but only a PURCHASED
                    // one is acknowledged, so a pending purchase is left alone.
                    if (!purchases.isAcknowledged) {
                        Analytics.track("wingsNotAck") {
                            putInt("purchaseState", purchases.purchaseState)
                            putString("orderId", purchases.orderId)
                        }
                        if (purchases.purchaseState == Purchase.PurchaseState.PURCHASED) {
                            acknowledgePurchase(purchases)
                        }
                    }
                    // Sent whether or not acknowledgement was needed; a purchase with no product
                    // id falls back to a fixed id.
                    requireSocketClient().queueData(
                        StartSubMessage(
                            userID = UserContext.currentUserId,
                            subscriptionID = purchases.purchaseToken,
                            productID = purchases.products.firstOrNull() ?: "wings_pdb",
                        )
                    )
                } else if (Firebase.remoteConfig.getBoolean("enableHistoryBillingSocket")) {
                    //if failed to get the purchase, query from billing history.
                    val psr = client.queryPurchaseHistory(
                        QueryPurchaseHistoryParams.newBuilder()
                            .setProductType(BillingClient.ProductType.SUBS)
                            .build()
                    ).purchaseHistoryRecordList?.maxByOrNull { it.purchaseTime }
                    // The history record list may be null, in which case nothing is sent. History
                    // records are reported but not acknowledged.
                    if (psr != null) {
                        requireSocketClient().queueData(
                            StartSubMessage(
                                userID = UserContext.currentUserId,
                                subscriptionID = psr.purchaseToken,
                                productID = psr.products.firstOrNull() ?: "wings_pdb",
                            )
                        )
                    }
                }
            }.collect()
        }
    }

    /**
     * Does nothing if the client is gone or the purchase is already acknowledged. The callback
     * runs asynchronously after the request.
     */
    private fun acknowledgePurchase(purchase: Purchase) {
        billingClient?.run {
            if (!purchase.isAcknowledged) {
                acknowledgePurchase(
                    AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.purchaseToken)
                        .build()
                ) {
                    // Counted as success only when the call returned OK and the purchase is
                    // PURCHASED. Any other combination is tracked and logged.
                    if (it.responseCode == BillingClient.BillingResponseCode.OK &&
                        purchase.purchaseState == Purchase.PurchaseState.PURCHASED
                    ) {
                        LogTag.logger.debug("Billing") { "acknowledgePurchases OK $purchase" }
                        // Records a non-fatal exception carrying the order id and token, so each
                        // successful acknowledgement leaves a trace in Crashlytics.
                        Firebase.crashlytics.recordException(
                            RuntimeException("AckWings OK.order(${purchase.orderId}),token(${purchase.purchaseToken})")
                        )
                        UserContext.refreshUser()
                    } else {
                        Analytics.track("wingsAckPurchase") {
                            putInt("code", it.responseCode)
                            putInt("state", purchase.purchaseState)
                        }
                        LogTag.logger.warn("Billing") { "acknowledgePurchases code=${it.responseCode} $purchase" }
                    }
                }
            }
        }
    }

    /**
     * Emits one product per distinct month count, sorted by months. Example: offers of 1, 1 and 12
     * months form two groups, and from the 1-month group the one with the larger billingPeriodDays
     * is kept (null counts as 0).
     */
    suspend fun getProducts(
        productIds: List<String>,
        productType: String = BillingClient.ProductType.SUBS
    ) = requireClient().map { client ->
        val queryProductDetailsParams =
            QueryProductDetailsParams.newBuilder().setProductList(productIds.map {
                QueryProductDetailsParams.Product.newBuilder().setProductId(it)
                    .setProductType(productType).build()
            }).build()
        // The query runs on the IO dispatcher, off the collector's thread.
        val it =
            withContext(Dispatchers.IO) { client.queryProductDetails(queryProductDetailsParams) }
        if (it.billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
            // Thrown downstream of `requireClient`'s retry and catch, so it is neither retried nor
            // handled there but reaches the collector.
            throw BillingException(it.billingResult.responseCode, it.billingResult.debugMessage)
        } else {
            // A null details list is reported with Int.MIN_VALUE as its code.
            val result =
                it.productDetailsList ?: throw BillingException(
                    Int.MIN_VALUE,
                    "No products!"
                )
            // groupBy never produces an empty group, so maxByOrNull returns a value for each
            // entry.
            result.flatMap { pd ->
                toProducts(pd)
            }.groupBy { prod ->
                prod.months
            }.mapTo(ArrayList()) { entry ->
                entry.value.maxByOrNull { it.billingPeriodDays ?: 0 }!!
            }.apply {
                sortBy { it.months }
            }
        }
    }

    /**
     * Emits the current subscription purchases once, or nothing if the client never became ready.
     */
    suspend fun getSubPurchases() = requireClient().map { client ->
        client.queryPurchasesAsync(
            QueryPurchasesParams.newBuilder()
                .setProductType(BillingClient.ProductType.SUBS).build()
        ).purchasesList
    }

    /**
     * Replaces `billingClient` with a new one; it is connected later by `requireClient`, or right
     * away when `listenForDisconnect` is set.
     */
    fun init(context: Context, lifecycleOwner: LifecycleOwner) {
        // The owner is held weakly so the long-lived listener and `reconnect` do not keep it
        // alive.
        val lrWeak = WeakReference(lifecycleOwner)
        lifecycleOwnerRef = lrWeak
        val client = BillingClient.newBuilder(context)
            .enablePendingPurchases()
            .setListener { billingResult, purchases ->
                when {
                    // Each purchase is acknowledged in a coroutine on the stored owner's scope,
                    // falling back to the current AppCompatActivity. If neither exists, the skip
                    // is tracked.
                    billingResult.responseCode == BillingClient.BillingResponseCode.OK && purchases != null -> {
                        for (purchase in purchases) {
                            LogTag.logger.debug("Billing") { "Billing OK $purchase" }
                            if (autoStartSocket) {
                                (
                                        lrWeak.get() ?: ActivityTracker.currentActivity as? AppCompatActivity
                                        ).let { lo ->
                                        if (lo != null) {
                                            lo.lifecycleScope.launchWith {
                                                acknowledgePurchase(purchase)
                                            }
                                        } else {
                                            Analytics.track("wingsAckPurchaseNotDo")
                                        }
                                    }
                            }
                        }

                        // Only the newest purchase is reported; the emptiness check guarantees
                        // maxByOrNull finds one.
                        if (autoStartSocket && purchases.isNotEmpty()) {
                            purchases.maxByOrNull { it.purchaseTime }!!.let {
                                requireSocketClient().queueData(
                                    StartSubMessage(
                                        userID = UserContext.currentUserId,
                                        subscriptionID = it.purchaseToken,
                                        productID = it.products.firstOrNull() ?: "wings_pdb",
                                    )
                                )
                            }
                        }
                    }

                    // Cancellation is only logged, not tracked.
                    billingResult.responseCode == BillingClient.BillingResponseCode.USER_CANCELED -> {
                        // Handle an error caused by a user cancelling the purchase flow.
                        LogTag.logger.info("Billing", "Billing Canceled")
                    }
                    else -> {
                        // Handle any other error codes.
                        LogTag.logger.error("Billing", "Billing purchase error ${billingResult.responseCode} ${billingResult.debugMessage}")
                        // Reached for every other code, including OK with a null purchase list.
                        Analytics.track("wingsPurchase") {
                            putInt("code", billingResult.responseCode)
                        }
                    }
                }
            }.build()
        billingClient = client

        // This listener never updates `connectionState`; `requireClient` still drives its own
        // connection state.
        if (listenForDisconnect) {
            registerStateListener()
        }
        (context as? Activity)?.let { activity: Activity ->
            client.showInAppMessages(
                activity,
                InAppMessageParams.newBuilder()
                    .addInAppMessageCategoryToShow(InAppMessageParams.InAppMessageCategoryId.TRANSACTIONAL)
                    .build(),
            ) { inAppMessageResult ->
                LogTag.logger.debug("Billing") { "inAppMessageResult ${inAppMessageResult.responseCode}" }
                // Only a subscription status change refreshes the user; other result codes are
                // just logged above.
                if (inAppMessageResult.responseCode == InAppMessageResult.InAppMessageResponseCode.NO_ACTION_NEEDED) {
                    // do nothing as no action is needed
                } else if (inAppMessageResult.responseCode == InAppMessageResult.InAppMessageResponseCode.SUBSCRIPTION_STATUS_UPDATED) {
                    // the subscription status has changed so get the
                    // newest purchases or entitlement to make sure
                    // the changes are reflected in your app
                    UserContext.refreshUser()
                }
            }
        }

        // Ties the client's lifetime to the owner: on destroy the connection ends and
        // `billingClient` becomes null.
        lifecycleOwner.lifecycle.doOnDestroy {
            disconnect()
        }
    }

    /**
     * Pending delayed reconnect; cancelled by a new reconnect or by a finished setup.
     */
    private var reconnectJob: Job? = null
    /**
     * Counts reconnects since the last finished setup and sets the next delay.
     */
    private var reconnectAttempts = 0
    /**
     * Each disconnect calls this again, starting a fresh connection with a new logging listener.
     */
    fun registerStateListener() {
        billingClient?.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                LogTag.logger.debug("Billing") { "onBillingSetupFinished ${billingResult.responseCode}" }
            }

            override fun onBillingServiceDisconnected() {
                LogTag.logger.debug("Billing") { "onBillingServiceDisconnected" }
                registerStateListener()
            }
        })
    }

    private var lifecycleOwnerRef: WeakReference<LifecycleOwner>? = null
    /**
     * Does nothing when there is no client or the owner has been collected.
     */
    private fun reconnect() {
        val client = billingClient ?: return
        reconnectJob?.cancel()
        // Delays run 0 ms, 2 s, 4 s and so on; from the 150th attempt on they stay at 300000 ms.
        reconnectJob = (
                lifecycleOwnerRef?.get() ?: return
                ).lifecycleScope.launch {
                // linear backoff, capped at five minutes
                delay(min(reconnectAttempts++ * 2000L, 300000L))
                client.startConnection(billingStateListener)
            }
    }

    /**
     * After this, `requireClient` fails until `init` runs again.
     */
    fun disconnect() {
        billingClient?.endConnection()
        billingClient = null
    }

    companion object {
        /**
         * A product with no subscription offers, such as an in-app product, yields an empty list.
         */
        fun toProducts(productDetails: ProductDetails): List<ProductInfo> {
            return productDetails.subscriptionOfferDetails?.map { offerDetails ->
                offerDetails.toProduct(productDetails)
            } ?: emptyList()
        }

        private fun ProductDetails.SubscriptionOfferDetails.toProduct(
            productDetails: ProductDetails,
        ): ProductInfo {
            // The first zero-price phase is the free trial, if any.
            val freePhase =
                pricingPhases.pricingPhaseList.firstOrNull { it.priceAmountMicros == 0L }
            // The cheapest paid phase is used, or the last phase when every phase is free.
            // Example: prices 0, 4990000 and 9990000 micros give 4990000.
            val pricePhase =
                pricingPhases.pricingPhaseList.apply {
                    sortBy { it.priceAmountMicros }
                }
                    .let { list ->
                        list.firstOrNull {
                            it.priceAmountMicros > 0
                        } ?: list.last()
                    }
            val billingPeriodDays =
                pricePhase.parseBillingPeriodDays()
            // Integer division: P1Y gives 365 / 30 = 12, P3M gives 3, and P1W gives 0.
            val months = billingPeriodDays / 30

            // A tag such as "off-20" gives 20; a tag whose rest is not an integer gives 0, as does
            // having no such tag.
            val discount = offerTags.firstOrNull { it.startsWith("off-") }?.run {
                runCatching { substring(4).toInt() }.getOrDefault(0)
            } ?: 0
            // Truncates to whole cents. Example: 9990000 micros over 30 days gives 333000, then
            // 33.3, then 33, then 0.33.
            val dayCost =
                (pricePhase.priceAmountMicros / billingPeriodDays / 10000F).toInt() / 100F
            val formattedPrice = pricePhase.formattedPrice

            // The free phase's days are parsed inside runCatching, so an unparsable period gives
            // null rather than failing the offer.
            return ProductInfo(
                productDetails,
                offerToken,
                months,
                formattedPrice,
                dayCost,
                discount,
                freePhase?.runCatching { parseBillingPeriodDays() }?.getOrNull(),
            )
        }

        /**
         * Reads single-unit periods such as P2W (14 days) or P1Y (365). A combined form like P1Y2M
         * fails toInt with NumberFormatException, and an unknown unit throws RuntimeException.
         */
        private fun ProductDetails.PricingPhase.parseBillingPeriodDays(): Int {
            val rawPeriod = billingPeriod.substring(1, billingPeriod.length - 1).toInt()
            val days = when (billingPeriod.last()) {
                'D' -> {
                    rawPeriod
                }

                'W' -> {
                    rawPeriod * 7
                }

                'M' -> {
                    rawPeriod * 30
                }

                'Y' -> {
                    rawPeriod * 365
                }

                else -> {
                    throw RuntimeException("Unknown period format for $billingPeriod")
                }
            }
            return days
        }


        /**
         * Shared by every Billing instance and created on first use.
         */
        @SuppressLint("StaticFieldLeak")
        private var socketClient: WebSocketClient? = null
        /**
         * Creates, starts and stores the client on first call; later calls return the stored one.
         */
        fun requireSocketClient(): WebSocketClient {
            return socketClient ?: WebSocketClient().apply {
                start {
                    // A `pdb.ws.host` system property overrides the host, with the notification
                    // path appended; otherwise a feature flag chooses between two fixed hosts.
                    val endpoint = System.getProperty("pdb.ws.host")?.let { "$it/api/v1/apps/demo/notification/ws" } ?: if (FeatureFlags.useAlternateHost()) {
                        "wss://pay.alpha.example/api/v1/apps/demo/notification/ws"
                    } else {
                        "wss://pay.beta.example/api/v1/apps/demo/notification/ws"
                    }
                    // Each connection carries the device info header and the current bearer token.
                    url(endpoint)
                        .addHeader("X-Device", NetAPI.deviceInfoMap)
                        .addHeader("Authorization", "Bearer ${NetAPI.token}").build()
                }
                // Each message replaces the StateFlow value; a message equal to the previous one
                // is not re-emitted.
                onMessage = {
                    socketMessages.value = it
                }
                // Stored inside apply, before any caller receives it, so later calls reuse this
                // instance.
                socketClient = this
                scope.launchWith {
                    // avoid refresh too many times
                    socketMessages.filterNotNull().debounce(1000).onEach {
                        UserContext.refreshUser()
                    }.collect()
                }
            }
        }

        /**
         * Holds the latest socket message; null until the first one arrives.
         */
        private val socketMessages = MutableStateFlow<Any?>(null)
    }
}
