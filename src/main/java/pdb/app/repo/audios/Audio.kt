/*
 * Describes one audio clip parsed from JSON, accepting either "type" or "contentType" for its
 * type, and written to a Parcel as url, type, duration, metadata.
 */
package pdb.app.repo.audios

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Audio(
    val url: String,
    @SerializedName(
        "type",
        alternate = ["contentType"]
    ) val type: String,
    val duration: Int,
    val metadata: String,
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(stream: Parcel, flags: Int) {
        stream.writeString(url)
        stream.writeString(type)
        stream.writeInt(duration)
        stream.writeString(metadata)
    }

    class AudioParcelCreator : Parcelable.Creator<Audio> {
        /**
         * Reads the four fields in the same order writeToParcel writes them; a null string in the
         * parcel throws through !! because every field is non-null.
         */
        override fun createFromParcel(stream: Parcel): Audio {
            val url = stream.readString()!!
            val type = stream.readString()!!
            val duration = stream.readInt()
            val metadata = stream.readString()!!
            return Audio(url, type, duration, metadata)
        }

        override fun newArray(size: Int): Array<Audio?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Audio> = AudioParcelCreator()
    }
}
