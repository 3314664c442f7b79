/*
 * Represents one personality entry that Gson fills from the JSON keys id, personality, system and
 * systemID. It can be passed between Android components as a Parcelable and shown as a leaf entry
 * in an OptionPickerListView. Writing to and reading from a parcel use the same four-string order.
 */
package pdb.app.repo

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import pdb.app.base.wigets.OptionPickerListView
import com.google.gson.annotations.SerializedName
import unnamed.PersonalityInfo

@Keep
data class Personality(
    @SerializedName("id") val id: String,
    @SerializedName("personality") override val personality: String,
    @SerializedName("system") override val system: String,
    @SerializedName("systemID") val systemID: String,
) : PersonalityInfo,
    Parcelable, OptionPickerListView.Option {
    /**
     * Rebuilds an instance by reading four strings in the exact order writeToParcel wrote them; if
     * any string read is null, the !! throws a NullPointerException.
     */
    companion object CREATOR : Parcelable.Creator<Personality> {
        override fun createFromParcel(parcel: Parcel): Personality {
            return Personality(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<Personality?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The field order here must stay in step with createFromParcel, because the parcel stores
     * values by position, not by name.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(personality)
        out.writeString(system)
        out.writeString(systemID)
    }

    /**
     * The picker uses the personality text as this option's label.
     */
    override fun name(): String {
        return personality
    }

    override fun id(): String {
        return id ?: personality
    }

    override fun system(): String {
        return system
    }

    /**
     * Returns null, and the picked-option hooks below do nothing, so this object stores no
     * selection state and offers no sub-options.
     */
    override fun pickedOption(): MutableList<OptionPickerListView.Option>? {
        return null
    }

    override fun addPickedOption(option: OptionPickerListView.Option) {
    }

    override fun removePickedOption(option: OptionPickerListView.Option) {
    }

    override fun clearPicked() {
    }

    override fun subOptions(): MutableList<OptionPickerListView.Option>? {
        return null
    }

}
