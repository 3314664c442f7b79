/*
 * Parcelable WingType with default icon ic_billing_highlight and billing_wings_highlight_access
 * title and description strings; callers may override each.
 */
package pdb.app.billing

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import pdb.app.wording.R as WordingR

@Parcelize
data class HighlightAccess(
    override val drawableId: Int = R.drawable.ic_billing_highlight,
    override val titleRes: Int = WordingR.string.billing_wings_highlight_access_title,
    override val descRes: Int = WordingR.string.billing_wings_highlight_access_desc,
) : WingType, Parcelable
