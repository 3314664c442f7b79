package pdb.app.billing

import androidx.appcompat.app.AppCompatActivity
import com.android.billingclient.api.PlayBillingService
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import unnamed.Billing
import unnamed.ProductInfo

/** How Billing turns the store's offers into the plans of the Wings sheet. */
@RunWith(RobolectricTestRunner::class)
class BillingPlansTest {

    @After
    fun tearDown() = PlayBillingService.reset()

    private fun connectedBilling(): Billing {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        return Billing().apply { init(activity, activity) }
    }

    /** Collects a Billing flow while the main looper runs the store's answers. */
    private fun <T> collect(block: suspend () -> List<T>): List<T> {
        var result: List<T>? = null
        val thread = Thread { result = runBlocking { block() } }
        thread.start()
        pumpUntil { !thread.isAlive }
        return requireNotNull(result)
    }

    @Test
    fun onePlanPerMonthCountWithItsPriceDiscountAndTrial() {
        val billing = connectedBilling()
        val plans: List<ProductInfo> = collect { billing.getProducts(listOf("wings_pdb")).toList().single() }

        assertEquals(listOf(1, 3, 12), plans.map { it.months })
        assertEquals(listOf("$9.99", "$24.99", "$59.99"), plans.map { it.price })
        // The per-day price is cut, not rounded: 9.99 over 30 days gives 0.33.
        assertEquals(listOf(0.33f, 0.27f, 0.16f), plans.map { it.pricePerDay })
        // "off-NN" offer tags give the discount shown on the selected plan.
        assertEquals(listOf(0, 17, 50), plans.map { it.offPercent })
        // Of the two yearly offers the one with the free trial is kept.
        assertEquals(listOf(null, null, 3), plans.map { it.freeTrialDays })
        assertEquals("offer-token-yearly-yearly-trial", plans[2].offerToken)
    }

    @Test
    fun aProductTheStoreDoesNotListGivesNoPlans() {
        val billing = connectedBilling()
        val plans = collect { billing.getProducts(listOf("unknown_plan")).toList().single() }
        assertEquals(emptyList<ProductInfo>(), plans)
    }

    @Test
    fun theStoreOwnsNothingWhileItAnswersUnpaid() {
        val billing = connectedBilling()
        val owned = collect { listOf(billing.getSubPurchases().first()) }.single()
        assertEquals(0, owned.size)
    }

    @Test
    fun aDisconnectedBillingGetsNoClient() {
        val billing = connectedBilling()
        billing.disconnect()
        val plans = collect { billing.getProducts(listOf("wings_pdb")).toList() }
        // requireClient reports the missing client and completes without a value.
        assertNull(plans.firstOrNull())
    }
}
