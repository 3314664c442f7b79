/*
 * Bundles optional medium and small SizedImage variants and writes them to a Parcel, each preceded
 * by an int presence marker of 0 for null or 1 otherwise. createFromParcel reads the markers in
 * the same medium-then-small order.
 */
package pdb.app.repo.post

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Sizes(
    @SerializedName("medium")
    val medium: SizedImage?,
    @SerializedName("small")
    val small: SizedImage?
) : Parcelable {
    override fun writeToParcel(out: Parcel, flags: Int) {
        // Copied into a local so the smart cast to non-null holds for the nested write.
        val medium = medium
        if (medium == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            medium.writeToParcel(out, flags)
        }

        val small = small
        if (small == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            small.writeToParcel(out, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Sizes> {
        override fun createFromParcel(parcel: Parcel): Sizes {
            return Sizes(
                medium = if (parcel.readInt() == 0) null else SizedImage.CREATOR.createFromParcel(parcel),
                small = if (parcel.readInt() == 0) null else SizedImage.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<Sizes?> {
            return arrayOfNulls(size)
        }
    }
}
