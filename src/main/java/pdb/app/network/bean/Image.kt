/*
 * Image URL that Gson reads from either picURL or resourceURL and that can travel in a Parcel as
 * that one string, written and read back in the same order.
 */
package pdb.app.network.bean

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Image(
  @SerializedName(value = "picURL", alternate = ["resourceURL"]) val picURL: String
) : Parcelable {
  override fun writeToParcel(out: Parcel, flags: Int) {
    out.writeString(picURL)
  }

  override fun describeContents(): Int = 0

  class ImageCreator : Parcelable.Creator<Image> {
    override fun createFromParcel(parcel: Parcel): Image = Image(parcel.readString()!!)
    override fun newArray(size: Int): Array<Image?> = arrayOfNulls(size)
  }

  companion object {
    /**
     * Android finds the creator through a static CREATOR field, which JvmField exposes.
     */
    @JvmField val CREATOR: Parcelable.Creator<Image> = ImageCreator()
  }
}
