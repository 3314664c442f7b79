package unnamed

import com.android.billingclient.api.ProductDetails
import pdb.app.billing.BoostWing
import pdb.app.billing.ChatWing
import pdb.app.billing.GIFWing
import pdb.app.billing.GoIncognito
import pdb.app.billing.HighlightAccess
import pdb.app.billing.NoADWing
import pdb.app.billing.PDBPageWing
import pdb.app.billing.Wing
import pdb.app.billing.WingType

/**
 * One subscription plan as Billing reads it from an offer of the store: [months] of the paid
 * phase, its formatted [price], the [pricePerDay], the [offPercent] of an "off-NN" offer tag and
 * the days of a free trial ([billingPeriodDays], null without one). BillingProduct and
 * Subscription name the same class.
 */
data class ProductInfo(
    val productDetails: ProductDetails,
    val offerToken: String,
    val months: Int,
    val price: String,
    val pricePerDay: Float,
    val offPercent: Int,
    val billingPeriodDays: Int?,
) {
    val productId: String get() = productDetails.productId

    val freeTrialDays: Int? get() = billingPeriodDays
}

typealias BillingProduct = ProductInfo
typealias Subscription = ProductInfo

/** The subscriber screen's name for [Billing]. */
typealias BillingManager = Billing

/** The store is not connected (yet); Billing retries. */
class DisconnectedException : RuntimeException("Billing service disconnected")

/** A failure worth another try; Billing retries. */
class TransientException(message: String? = null) : RuntimeException(message)

/** The store answered a query with [code]; Int.MIN_VALUE when it listed no products. */
class BillingException(val code: Int, message: String?) : RuntimeException("Billing error $code: $message")

/** The products the subscriber screen lists: the Wings subscription. */
fun defaultPlanIds(): List<String> = listOf("wings_pdb")

/** The benefit cards of the Wings sheet, in the order of the sheet's "index" ids. */
fun defaultWings(): List<WingType> = listOf(
    ChatWing(),
    PDBPageWing(),
    GIFWing(),
    BoostWing(),
    NoADWing(),
    Wing(),
    GoIncognito(),
    HighlightAccess(),
)
