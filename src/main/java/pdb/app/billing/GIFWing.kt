/*
 * Parcelable WingType with default icon ic_billing_gif and billing_gif_wing title and description
 * strings; callers may override each.
 */
package pdb.app.billing

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import pdb.app.wording.R as WordingR

@Parcelize
data class GIFWing(
    override val drawableId: Int = R.drawable.ic_billing_gif,
    override val titleRes: Int = WordingR.string.billing_gif_wing_title,
    override val descRes: Int = WordingR.string.billing_gif_wing_desc,
) : WingType, Parcelable
