/*
 * Models the page benefit as a WingType with a drawable and a title and description string
 * resource ID. It is written to and read from a Parcel as three ints.
 */
package pdb.app.billing

import android.os.Parcel
import android.os.Parcelable

import pdb.app.wording.R as WordingR

data class PDBPageWing (
    override val drawableId: Int = R.drawable.ic_billing_pdbpage,
    override val titleRes: Int = WordingR.string.billing_pdbpage_wing_title,
    override val descRes: Int = WordingR.string.billing_pdbpage_wing_desc
) : WingType, Parcelable {

    companion object CREATOR : Parcelable.Creator<PDBPageWing> {
        override fun createFromParcel(parcel: Parcel): PDBPageWing {
            // Depends on the field order fixed in writeToParcel below. The default resource values
            // apply only when the class is built in code, not when it is read from a Parcel.
            return PDBPageWing(
                parcel.readInt(), parcel.readInt(), parcel.readInt())
        }

        override fun newArray(size: Int): Array<PDBPageWing?> {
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
