/*
 * Parcelable WingType with default icon ic_billing_incognito and billing_wings_incogito title and
 * description strings; callers may override each.
 */
package pdb.app.billing

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import pdb.app.wording.R as WordingR

@Parcelize
data class GoIncognito(
    override val drawableId: Int = R.drawable.ic_billing_incognito,
    override val titleRes: Int = WordingR.string.billing_wings_incogito_title,
    override val descRes: Int = WordingR.string.billing_wings_incogito_desc
) : WingType, Parcelable
