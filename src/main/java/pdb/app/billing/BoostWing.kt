/*
 * Parcelable WingType with default icon ic_billing_faster and billing_ai_plus_wing title and
 * description strings; callers may override each.
 */
package pdb.app.billing

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import pdb.app.wording.R as WordingR

@Parcelize
data class BoostWing(
    override val drawableId: Int = R.drawable.ic_billing_faster,
    override val titleRes: Int = WordingR.string.billing_ai_plus_wing_title,
    override val descRes: Int = WordingR.string.billing_ai_plus_wing_desc,
) : WingType, Parcelable
