/*
 * Holds the target ids, text, attachments and reply target of a comment being sent, and lets it
 * cross Android component boundaries as a Parcelable. writeToParcel and CREATOR.createFromParcel
 * must agree exactly on field order. That order is: four strings, a boolean, a string, a boolean,
 * two parcelable infos, then three nullable lists. Adding or reordering a field requires changing
 * both sides together.
 */
package pdb.app.profilebase.comment

import android.os.Parcel
import android.os.Parcelable
import pdb.app.base.router.BasicCoverNameInfo
import pdb.app.repo.audios.AudioInfo
import pdb.app.repo.post.ContentFunction
import pdb.app.repo.post.PostImage

data class SendInfo(
    val fromId: String,
    val resourceId: String,
    val replyId: String? = null,
    val content: String? = null,
    val isReplyPage: Boolean = false,
    val parentId: String? = null,
    val isEdit: Boolean = false,
    var idCoverNameInfo: BasicCoverNameInfo? = null,
    var replyToIdInfo: BasicCoverNameInfo? = null,
    var images: List<PostImage>? = null,
    var audioMetadata: List<AudioInfo>? = null,
    val functionList: List<ContentFunction>? = null
) : Parcelable {
    /**
     * Zero means the parcel carries no file descriptors.
     */
    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flag: Int) {
        parcel.writeString(fromId)
        parcel.writeString(resourceId)
        parcel.writeString(replyId)
        parcel.writeString(content)
        // Booleans travel as 1 or 0 and are read back with readInt() != 0.
        parcel.writeInt(if (isReplyPage) 1 else 0)
        parcel.writeString(parentId)
        parcel.writeInt(if (isEdit) 1 else 0)
        parcel.writeParcelable(idCoverNameInfo, flag)
        parcel.writeParcelable(replyToIdInfo, flag)
        // Each list is written as a presence flag (0 for null, 1 otherwise), then its size, then
        // every element. For example, two images give 1, 2, image, image, while null gives a
        // single 0. An empty list writes 1, 0 and comes back empty rather than null.
        val local = images
        if (local == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(local.size)
            local.forEach {
                parcel.writeParcelable(it, flag)
            }
        }
        val audio = audioMetadata
        if (audio == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(audio.size)
            audio.forEach {
                parcel.writeParcelable(it, flag)
            }
        }
        val function = functionList
        if (function == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(function.size)
            function.forEach {
                parcel.writeParcelable(it, flag)
            }
        }
    }

    companion object CREATOR : Parcelable.Creator<SendInfo> {
        /**
         * Reads in writeToParcel's order; fromId and resourceId use !!, so a null there throws
         * NullPointerException.
         */
        override fun createFromParcel(parcel: Parcel) = SendInfo(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString(),
            parcel.readString(),
            parcel.readInt() != 0,
            parcel.readString(),
            parcel.readInt() != 0,
            parcel.readParcelable(SendInfo::class.java.classLoader),
            parcel.readParcelable(SendInfo::class.java.classLoader),
            if (parcel.readInt() == 0) null else List(parcel.readInt()) {
                // The flag is read before the size, so List builds exactly that many elements
                // using this class's loader.
                parcel.readParcelable<PostImage>(SendInfo::class.java.classLoader)
            },
            if (parcel.readInt() == 0) null else List(parcel.readInt()) {
                parcel.readParcelable<AudioInfo>(SendInfo::class.java.classLoader)
            },
            if (parcel.readInt() == 0) null else List(parcel.readInt()) {
                parcel.readParcelable<ContentFunction>(SendInfo::class.java.classLoader)
            }
        )

        /**
         * Returns an array of the requested length filled with nulls.
         */
        override fun newArray(size: Int) = Array<SendInfo?>(size) {
            null
        }
    }
}
