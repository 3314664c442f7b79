/*
 * Models the wings benefit as a WingType of one drawable and two string resource IDs. It is
 * Parcelable so instances can be passed through Intents or Bundles.
 */
package pdb.app.billing

import android.os.Parcel
import android.os.Parcelable

import pdb.app.wording.R as WordingR

data class Wing (
    override val drawableId: Int = R.drawable.ic_billing_wings,
    override val titleRes: Int = WordingR.string.billing_wings_wing_title,
    override val descRes: Int = WordingR.string.billing_wings_wing_desc
) : WingType, Parcelable {

    companion object CREATOR : Parcelable.Creator<Wing> {
        override fun createFromParcel(parcel: Parcel): Wing {
            return Wing(
                parcel.readInt(), parcel.readInt(), parcel.readInt())
        }

        override fun newArray(size: Int): Array<Wing?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The write order here must match the read order in createFromParcel. describeContents
        // returns 0 because only plain ints are stored and no file descriptors.
        parcel.writeInt(drawableId)
        parcel.writeInt(titleRes)
        parcel.writeInt(descRes)
    }
}
