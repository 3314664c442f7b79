/*
 * Describes a post image that Gson reads from JSON and that is shown through the PreviewImage
 * interface, with thumbnail links that fall back across sizes. It is also Parcelable:
 * writeToParcel writes its fields in a fixed order and ParcelCreator reads them back in that same
 * order, with the nested Sizes written and read in place.
 */
package pdb.app.repo.post

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import pdb.app.repo.common.PreviewImage
import com.google.gson.annotations.SerializedName
import unnamed.PreviewImageUtils

@Keep
data class PostImage(
    @SerializedName("height")
    override val height: Int,
    @SerializedName("metadata")
    val metadata: String,
    @SerializedName("picURL")
    val picURL: String,
    @SerializedName("sizes")
    val sizes: Sizes,
    @SerializedName("type")
    override val type: String,
    @SerializedName("width")
    override val width: Int,
    @SerializedName("isGiphy")
    override val isGiphy: Boolean
) : PreviewImage {
    override val originUrl: String
        get() = picURL
    /**
     * This is null when no small size exists, whereas safeThumbUrl falls back to medium or the
     * original.
     */
    override val thumbUrl: String?
        get() = sizes.small?.picURL

    // Prefers the small size, then the medium one; the original picture is used when neither exists
    // or when the image must be shown as is.
    val safeThumbUrl: String?
        get() = if (PreviewImageUtils.shouldUseOriginal(this)) picURL else
            sizes.small?.picURL ?: sizes.medium.let { medium -> if (medium != null) medium.picURL else picURL }

    /**
     * Float division, so 1200 by 800 gives 1.5; a zero height gives Infinity or NaN rather than
     * throwing.
     */
    override val whRatio get() = width.toFloat() / height.toFloat()

    override fun describeContents() = 0

    /**
     * The order here must match createFromParcel exactly, because a Parcel keeps no field names.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(height)
        dest.writeString(metadata)
        dest.writeString(picURL)
        // Sizes writes itself inline, so the reader must call Sizes.CREATOR at this same position.
        sizes.writeToParcel(dest, flags)
        dest.writeString(type)
        dest.writeInt(width)
        // A Boolean is stored as 1 or 0, and reading treats any nonzero value as true.
        dest.writeInt(if (isGiphy) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PostImage> = ParcelCreator()
    }

    class ParcelCreator : Parcelable.Creator<PostImage> {
        override fun createFromParcel(parcel: Parcel): PostImage {
            return PostImage(
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                Sizes.CREATOR.createFromParcel(parcel),
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<PostImage?> {
            return arrayOfNulls(size)
        }
    }
}
