/*
 * Describes one image by URL, type and size, exposes it through the PreviewImage properties, and
 * lets it travel between Android components as a Parcel. The thumbnail and origin URLs both return
 * the same picURL. writeToParcel and createFromParcel must handle the fields in the same order:
 * height, URL, type, width, then the Giphy flag.
 */
package pdb.app.repo.post

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import pdb.app.repo.common.PreviewImage
import com.google.gson.annotations.SerializedName

@Keep
data class SizedImage(
    @SerializedName("height")
    val h: Double,
    @SerializedName("picURL")
    val picURL: String,
    @SerializedName("type")
    override val type: String,
    @SerializedName("width")
    val w: Double,
    override val isGiphy: Boolean = false
) : PreviewImage, Parcelable {
    override val thumbUrl get() = picURL
    override val originUrl get() = picURL
    /**
     * Truncates the fractional part, so a width of 640.9 becomes 640.
     */
    override val width get() = w.toInt()
    override val height get() = h.toInt()
    /**
     * Divides as floats after truncation, so 300 wide by 200 high gives 1.5.
     */
    override val whRatio get() = width.toFloat() / height

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeDouble(h)
        out.writeString(picURL)
        out.writeString(type)
        out.writeDouble(w)
        out.writeInt(if (isGiphy) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SizedImage> {
        override fun createFromParcel(parcel: Parcel): SizedImage {
            val image: SizedImage
            image = SizedImage(
                h = parcel.readDouble(),
                picURL = parcel.readString()!!,
                type = parcel.readString()!!,
                w = parcel.readDouble(),
                isGiphy = parcel.readInt() != 0
            )
            return image
        }

        override fun newArray(size: Int): Array<SizedImage?> {
            return arrayOfNulls(size)
        }
    }
}
