/*
 * Parcelable id-and-level pair whose parcel format is hand-written.
 */
package pdb.app.network

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class EducationLevel(
        val id : String,
        val level : String
) : Parcelable {

    override fun describeContents(): Int = 0

    /**
     * Order must match createFromParcel: id first, then level.
     */
    override fun writeToParcel(out : Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(level)

    }

    class EducationLevelCreator : Parcelable.Creator<EducationLevel> {

        /**
         * Both reads use !!, so a null string in the parcel throws.
         */
        override fun createFromParcel(parcel: Parcel) =
                EducationLevel(parcel.readString()!!,
                        parcel.readString()!!)

        override fun newArray(size: Int): Array<EducationLevel?> = arrayOfNulls(size)
    }

    companion object {

        /**
         * JvmField makes CREATOR a static field for Android's Parcelable lookup.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<EducationLevel> = EducationLevelCreator()
    }
}
