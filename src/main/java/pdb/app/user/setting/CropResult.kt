/*
 * Parcelable value that carries a crop result: a type code, the image Uri and two flags,
 * uploadDone and isError. writeToParcel and CREATOR.createFromParcel must write and read the
 * fields in the same order: type, uri, uploadDone, isError. equals and hashCode both use all four
 * fields, so two results match only when every field is equal.
 */
package pdb.app.user.setting

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

class CropResult(
    val type: Int,
    val uri: Uri,
    val uploadDone: Boolean = false,
    val isError: Boolean = false,
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(type)
        parcel.writeParcelable(uri, flags)
        // Booleans are written as 1 or 0 and read back as true for any value other than 0.
        parcel.writeInt(if (uploadDone) 1 else 0)
        parcel.writeInt(if (isError) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CropResult) return false

        if (type != other.type) return false
        if (uri != other.uri) return false
        if (uploadDone != other.uploadDone) return false
        if (isError != other.isError) return false

        return true
    }

    override fun hashCode(): Int {
        // Example: for type 2 with both flags false, the result is (2·31 + uri hash)·31·31.
        var result = type.hashCode()
        result = 31 * result + uri.hashCode()
        result = 31 * result + (if (uploadDone) 1 else 0)
        result = 31 * result + (if (isError) 1 else 0)
        return result
    }

    override fun toString(): String {
        return "CropResult(type=$type, uri=$uri, uploadDone=$uploadDone, isError=$isError)"
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CropResult> {
            override fun createFromParcel(parcel: Parcel): CropResult {
                return CropResult(
                    parcel.readInt(),
                    parcel.readParcelable(CropResult::class.java.classLoader)!!,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                )
            }

            override fun newArray(size: Int): Array<CropResult?> {
                return arrayOfNulls(size)
            }
        }
    }
}
