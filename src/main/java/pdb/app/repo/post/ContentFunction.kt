/*
 * Carries a function name, link and pattern text that can cross Android Parcel boundaries, written
 * and read back as three strings in a fixed order.
 */
package pdb.app.repo.post

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class ContentFunction(val function: String, val link: String, val patternText: String) :
    Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * This write order must match the read order in createFromParcel, or values land in the wrong
     * properties.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(function)
        out.writeString(link)
        out.writeString(patternText)
    }

    class ContentFunctionCreator : Parcelable.Creator<ContentFunction> {
        override fun createFromParcel(parcel: Parcel): ContentFunction {
            // The three reads must follow writeToParcel's order, and a null string here throws.
            return ContentFunction(parcel.readString()!!, parcel.readString()!!, parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<ContentFunction?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which Android's Parcelable lookup needs.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<ContentFunction> = ContentFunctionCreator()
    }
}
