/*
 * Carries four strings between Android components through a hand-written Parcelable, with
 * collectionId optional.
 */
package pdb.app.common.collections

import android.os.Parcel
import android.os.Parcelable

data class PickCollectionArgs(
    val userId: String,
    val source: String,
    val sourceID: String,
    val collectionId: String? = null
) : Parcelable {

    /**
     * Reads fields in the same order writeToParcel writes them; a null in any of the first three
     * throws.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(userId)
        parcel.writeString(source)
        parcel.writeString(sourceID)
        parcel.writeString(collectionId)
    }

    override fun describeContents(): Int = 0

    /**
     * Naming the companion CREATOR gives the static field Android's Parcelable lookup needs.
     */
    companion object CREATOR : Parcelable.Creator<PickCollectionArgs> {
        override fun createFromParcel(parcel: Parcel): PickCollectionArgs = PickCollectionArgs(parcel)
        override fun newArray(size: Int): Array<PickCollectionArgs?> = arrayOfNulls(size)
    }
}
