/*
 * Models the ad-free benefit as a WingType holding one drawable and two string resource IDs. It is
 * Parcelable so it can be passed between Android components.
 */
package pdb.app.billing

import android.os.Parcel
import android.os.Parcelable

import pdb.app.wording.R as WordingR

data class NoADWing (
    override val drawableId: Int = R.drawable.ic_billing_adfree,
    override val titleRes: Int = WordingR.string.billing_adfree_wing_title,
    override val descRes: Int = WordingR.string.billing_adfree_wing_desc
) : WingType, Parcelable {

    companion object CREATOR : Parcelable.Creator<NoADWing> {
        override fun createFromParcel(parcel: Parcel): NoADWing {
            // Reads the three ints in the order writeToParcel writes them: drawable, title,
            // description. Changing one side alone swaps the resources.
            return NoADWing(
                parcel.readInt(), parcel.readInt(), parcel.readInt())
        }

        override fun newArray(size: Int): Array<NoADWing?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(drawableId)
        parcel.writeInt(titleRes)
        parcel.writeInt(descRes)
    }
}
