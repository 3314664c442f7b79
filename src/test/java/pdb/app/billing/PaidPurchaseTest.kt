package pdb.app.billing

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.PlayBillingService
import com.android.billingclient.api.Purchase
import java.time.Duration
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowSystemClock
import pdb.app.App
import pdb.app.common.UserContext
import stubserver.StubServer
import unnamed.AdInserter
import unnamed.AdTimingUtils
import unnamed.ListItem
import unnamed.NativeAdSource
import unnamed.LanguageConstants
import unnamed.LoadState
import unnamed.SubscriptionManager

/**
 * A purchase the test makes the store stand-in pay for: acknowledged, its token sent over the
 * payment socket to the stub backend, which gives the user Wings; the app refreshes the user and
 * the premium gates open.
 */
@RunWith(RobolectricTestRunner::class)
class PaidPurchaseTest {

    private lateinit var server: StubServer

    @Before
    fun setUp() {
        // Crashlytics (set up by App) ends the process on an uncaught exception; a stub thread's
        // failure is only printed here.
        Thread.setDefaultUncaughtExceptionHandler { t, e -> System.err.println("uncaught in ${t.name}: $e"); e.printStackTrace() }
        server = StubServer.startForApp()
        LanguageConstants.baseUrl = server.baseUrl
    }

    @After
    fun tearDown() {
        PlayBillingService.reset()
        runCatching { UserContext.requireContext.logout() }
        server.stop()
    }

    /** The store's answer, set by this test alone: a paid purchase of the offer asked for. */
    private fun payingStore(token: String) = PlayBillingService.PurchaseAnswer { details, _, accountId ->
        Purchase(
            JSONObject()
                .put("orderId", "GPA.0000-0001")
                .put("packageName", "pdb.app")
                .put("productIds", JSONArray().put(details.productId))
                .put("purchaseTime", System.currentTimeMillis())
                .put("purchaseState", Purchase.PurchaseState.PURCHASED)
                .put("purchaseToken", token)
                .put("obfuscatedAccountId", accountId)
                .put("acknowledged", false)
                .toString(),
            "signature",
        )
    }

    @Test
    fun aPaidPurchaseIsAcknowledgedSentOverTheSocketAndOpensTheGates() {
        val userId = signIn(server, "wings@example.com")
        pumpUntil { UserContext.requireContext.userInfoFlow().value?.username == "wings" }
        assertFalse(SubscriptionManager.isSubscribed())
        PlayBillingService.purchaseAnswer = payingStore("token-wings-1")

        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        BillingSubscriberFragment.show(activity.supportFragmentManager, null)
        activity.supportFragmentManager.executePendingTransactions()
        val sheet = activity.supportFragmentManager.findFragmentByTag("BillingSubscriberFragment") as BillingSubscriberFragment
        pumpUntil { sheet.viewModel.state.value.state == LoadState.SUCCESS }
        sheet.requireView().findViewById<View>(R.id.tvContinue).performClick()

        pumpUntil { PlayBillingService.purchases(BillingClient.ProductType.SUBS).singleOrNull()?.isAcknowledged == true }
        pumpUntil { server.socketMessages().any { "token-wings-1" in it } }
        val sent = JSONObject(server.socketMessages().first { "token-wings-1" in it })
        assertEquals(userId, sent.getString("userID"))
        assertEquals("wings_pdb", sent.getString("productID"))

        // The backend's answer makes the app refresh the user (after a 1 s debounce).
        pumpUntil(timeoutMs = 20_000, step = Duration.ofMillis(200)) { SubscriptionManager.isSubscribed() }
        assertTrue(UserContext.requireContext.isProUser)
        assertFalse(AdTimingUtils.isAdEnabled())

        // No feed ads for a subscriber, not even the empty slots a feed keeps for non-subscribers.
        val inserter = AdInserter(startIndex = 0, stepRange = listOf(2), insertWhenEmpty = true)
        inserter.adSource = NativeAdSource(activity)
        val feed = MutableList<ListItem>(10) { object : ListItem {} }
        inserter.fillAds(feed)
        assertEquals(10, feed.size)

        // Nor an app-open ad.
        AdTimingUtils.lastFullAdShowTime = 0L
        ShadowSystemClock.advanceBy(Duration.ofMinutes(2))
        val controller = (RuntimeEnvironment.getApplication() as App).adController!!
        controller.loadAd()
        pumpFor(200)
        controller.showAdIfAllowed(activity)
        pumpFor(200)
        assertEquals(0L, AdTimingUtils.lastFullAdShowTime)
    }
}
