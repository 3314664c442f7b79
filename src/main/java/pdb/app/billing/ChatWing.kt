/*
 * Parcelable WingType with default icon ic_billing_chat and billing_chat_wing title and
 * description strings; callers may override each.
 */
package pdb.app.billing

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import pdb.app.wording.R as WordingR

@Parcelize
data class ChatWing(
    override val drawableId: Int = R.drawable.ic_billing_chat,
    override val titleRes: Int = WordingR.string.billing_chat_wing_title,
    override val descRes: Int = WordingR.string.billing_chat_wing_desc,
) : WingType, Parcelable
