/*
 * Carries what a chat screen needs to open a channel, and passes it between Android components as
 * a Parcelable. writeToParcel and createFromParcel must handle the same fields in the same order,
 * because the parcel holds values with no keys. The nullable nested values, the target user and
 * the provider chat type, are preceded by an int marker (0 for absent, 1 for present). The fields
 * that follow depend on that marker.
 */
package pdb.app.im.api

import android.os.Parcel
import android.os.Parcelable
import unnamed.ProviderChatType

data class ChatIntentData(
    val targetUser: ChatUser?,
    val channelType: String,
    val channelId: String,
    val token: String?,
    val isFromRequest: Boolean = false,
    val isExpired: Boolean = false,
    val planeId: String? = null,
    val shareLink: String? = null,
    val shareContent: String? = null,
    val providerChatType: ProviderChatType? = null,
    val id: String? = null,
    val groupID: String? = null,
) : Parcelable {
    /**
     * Joins type and id with a colon, so type "messaging" and id "abc" give "messaging:abc".
     */
    val channelKey: String
        get() = "$channelType:$channelId"

    // Without an explicit type, the chat type is derived from the group id and the flags.
    fun resolveProviderChatType(): ProviderChatType {
        // A non-empty groupID gives GROUP even if isFromRequest or isExpired is set, and a request
        // wins over an expired chat: with groupID "", isFromRequest true and isExpired true, the
        // result is REQUEST.
        return providerChatType
            ?: if (!groupID.isNullOrEmpty()) {
                ProviderChatType.GROUP
            } else if (isFromRequest) {
                ProviderChatType.REQUEST
            } else if (isExpired) {
                ProviderChatType.EXPIRED
            } else {
                ProviderChatType.FRIEND
            }
    }

    companion object CREATOR : Parcelable.Creator<ChatIntentData> {
        override fun createFromParcel(parcel: Parcel): ChatIntentData {
            // Arguments are read in constructor order, which matches the order of the writes in
            // writeToParcel. Reading channelType or channelId as null throws.
            return ChatIntentData(
                parcel.readInt().let { if (it == 0) null else ChatUser.createFromParcel(parcel) },
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString(),
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt().let { if (it == 0) null else ProviderChatType.valueOf(parcel.readString()!!) },
                parcel.readString(),
                parcel.readString(),
            )
        }

        override fun newArray(size: Int): Array<ChatIntentData?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // After the marker 1, the user's own fields are written inline, so the read side calls
        // ChatUser.createFromParcel on the same parcel rather than using readParcelable.
        targetUser.let { if (it == null) parcel.writeInt(0) else parcel.writeInt(1).also { _ -> it.writeToParcel(parcel, flags) } }
        parcel.writeString(channelType)
        parcel.writeString(channelId)
        parcel.writeString(token)
        parcel.writeInt(if (isFromRequest) 1 else 0)
        parcel.writeInt(if (isExpired) 1 else 0)
        parcel.writeString(planeId)
        parcel.writeString(shareLink)
        parcel.writeString(shareContent)
        // The enum is stored by its name, and valueOf on the read side throws if the name matches
        // no constant.
        providerChatType.let { if (it == null) parcel.writeInt(0) else parcel.writeInt(1).also { _ -> parcel.writeString(it.name) } }
        parcel.writeString(id)
        parcel.writeString(groupID)
    }
}
