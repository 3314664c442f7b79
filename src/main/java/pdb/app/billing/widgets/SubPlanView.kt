/*
 * A rounded card showing one billing product's month count, total price and per-day price. The
 * init block inflates the layout into this view, binds it, and paints a filled rounded
 * MaterialShapeDrawable background with an 8dp corner. Setting planSelected draws or removes a 1dp
 * stroke in the billing primary color on that same background. showProduct stores the product and
 * fills the three text views from it.
 */
package pdb.app.billing.widgets

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.google.android.material.shape.MaterialShapeDrawable
import pdb.app.billing.R
import pdb.app.billing.databinding.ViewWingBillingPlanBinding
import unnamed.BillingProduct
import unnamed.ColorUtils
import unnamed.DensityUtils

class SubPlanView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = -1
) : LinearLayout(context, attrs, defStyleAttr) {
    /**
     * Holds the product last passed to showProduct, or null before the first call.
     */
    var product: BillingProduct? = null
    var planSelected: Boolean = false
        set(value) {
            // The stroke is only touched when the value actually changes; assigning the same value
            // again just stores it.
            if (field != value) {
                (background as? MaterialShapeDrawable)?.apply {
                    if (value) {
                        val borderWidth = DensityUtils.dpFloat(1, context)
                        setStroke(borderWidth, ColorUtils.getColor(context, R.color.billingPrimary))
                    } else {
                        // Width 0 hides the border but leaves the stroke color set, so reselecting
                        // sets both again.
                        setStrokeWidth(0f)
                    }
                }
            }
            field = value
        }

    private val binding: ViewWingBillingPlanBinding

    fun showProduct(product: BillingProduct) {
        this.product = product
        binding.apply {
            tvMonth.text = product.months.toString()
            tvPrice.text = product.price
            // Appends "/d" to the string form of pricePerDay.
            tvPriceDay.text = "${product.pricePerDay}/d"
        }
    }

    init {
        orientation = VERTICAL
        val padding = DensityUtils.dp(12, context)
        gravity = Gravity.CENTER
        // Attaching to this view makes the layout's views its children, which is what lets
        // bind(this) find them, so binding must come after this call.
        LayoutInflater.from(context).inflate(R.layout.view_wing_billing_plan, this, true)
        // The top gets 16dp and the other three sides 12dp.
        setPadding(padding, DensityUtils.dp(16, context), padding, padding)
        binding = ViewWingBillingPlanBinding.bind(this)
        background = MaterialShapeDrawable().apply {
            val primary = ColorUtils.getColor(context, R.color.billingPrimaryBg)
            setFillColor(ColorStateList.valueOf(primary))
            setCornerSize(DensityUtils.dpFloat(8, context))
        }
    }
}
