/*
 * Represents a chat participant that Gson builds from JSON keys named by SerializedName. @Keep
 * preserves the class under code shrinking. The class is also Parcelable, so it can be written
 * inline inside ChatIntentData. The parcel layout is id, image, lastSeen, name, and both
 * directions must keep that order.
 */
package pdb.app.im.api

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import pdb.app.network.bean.Image
import pdb.app.repo.analysis.UserRoleBadge
import unnamed.BadgeUser
import com.google.gson.annotations.SerializedName

@Keep
data class ChatUser(
    @SerializedName("id") val id: String,
    @SerializedName("image") val image: Image?,
    @SerializedName("lastSeen") val lastSeen: Long,
    @SerializedName("name") val name: String,
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<ChatUser> {
        override fun createFromParcel(parcel: Parcel): ChatUser {
            return ChatUser(
                parcel.readString()!!,
                parcel.readParcelable(ChatUser::class.java.getClassLoader()),
                parcel.readLong(),
                parcel.readString()!!,
            )
        }

        override fun newArray(size: Int): Array<ChatUser?> {
            return arrayOfNulls(size)
        }
    }


    /**
     * Copies the four fields into a BadgeUser and passes the admins list, which is null unless
     * given.
     */
    fun toBadgeUser(admins: List<UserRoleBadge>? = null) = BadgeUser(id, image, lastSeen, name, admins)

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeParcelable(image, flags)
        parcel.writeLong(lastSeen)
        parcel.writeString(name)
    }
}
