/*
 * Holds a personality and system pair that can be read through TypingInfo and passed between
 * Android components as a Parcelable. The hand-written creator rebuilds it from a parcel. That
 * only works because writeToParcel writes the fields in the same order the creator reads them:
 * personality, then system.
 */
package pdb.app.repo.analysis

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import unnamed.TypingInfo

@Keep
data class UserTyping(
    @SerializedName("personality")
    override val personality: String,
    @SerializedName("system")
    override val system: String
) : Parcelable, TypingInfo {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UserTyping> = UserTypingCreator()
    }

    class UserTypingCreator : Parcelable.Creator<UserTyping> {
        /**
         * Reads must mirror writeToParcel's order. The !! throws if a null string was read back.
         */
        override fun createFromParcel(source: Parcel): UserTyping {
            return UserTyping(
                personality = source.readString()!!,
                system = source.readString()!!
            )
        }

        override fun newArray(size: Int): Array<UserTyping?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The order must match createFromParcel. The flags are ignored.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(personality)
        out.writeString(system)
    }
}
