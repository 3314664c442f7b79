/*
 * Models a vote system parsed from JSON that also acts as an option in an option picker, with its
 * personalities as the sub-options. It keeps at most one picked option in a mutable list, and
 * flattens itself into a Parcel and back. The reader relies on the exact field order that the
 * writer uses.
 */
package pdb.app.repo.analysis

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import pdb.app.base.wigets.OptionPickerListView
import pdb.app.repo.Personality
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * pickedOptions is the only mutable state; it stays null until the first pick, and clearing it
 * leaves an empty list rather than null.
 */
@Keep
data class VoteSystemConfigData(
    @SerializedName("id") val id: String,
    @SerializedName("personalities") val personalities: List<Personality>,
    @SerializedName("system") val system: String,

    @Expose(serialize = false, deserialize = false)
    private var pickedOptions: ArrayList<OptionPickerListView.Option>? = null,

) : OptionPickerListView.Option {
    override fun id(): String {
        return id
    }

    /**
     * name() and system() both return the system string, so that string is also the label shown
     * for this option.
     */
    override fun name(): String {
        return system
    }

    override fun system(): String {
        return system
    }

    override fun subOptions(): List<OptionPickerListView.Option> {
        return personalities
    }

    /**
     * Clearing before adding keeps the list at one entry: picking A and then B leaves only [B].
     */
    override fun addPickedOption(option: OptionPickerListView.Option) {
        if (pickedOptions == null) {
            pickedOptions = arrayListOf()
        }
        // VoteSystem 只能单选
        pickedOptions?.clear()
        pickedOptions?.add(option)
    }

    /**
     * Matches by id, so a different instance with the same id is still removed; does nothing while
     * the list is null.
     */
    override fun removePickedOption(option: OptionPickerListView.Option) {
        pickedOptions?.removeIf { it.id() == option.id() }
    }

    override fun clearPicked() {
        pickedOptions?.clear()
    }

    /**
     * Returns the live list rather than a copy: null if nothing was ever picked, empty after
     * clearPicked.
     */
    override fun pickedOption(): List<OptionPickerListView.Option>? {
        return pickedOptions
    }

    /**
     * Layout: id, personality count, each personality, system, then a 0/1 flag; when the flag is
     * 1, the picked count and each picked option follow. Example: 2 personalities and 1 pick gives
     * id, 2, p1, p2, system, 1, 1, option.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeInt(personalities.size)
        personalities.forEach { it.writeToParcel(out, flags) }
        out.writeString(system)
        if (pickedOptions == null) out.writeInt(0)
        else {
            out.writeInt(1)
            out.writeInt(pickedOptions!!.size)
            pickedOptions!!.forEach { out.writeParcelable(it, flags) }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    class VoteSystemConfigDataParcelCreator : Parcelable.Creator<VoteSystemConfigData> {
        /**
         * Reads in the writer's order; a null string read here throws through !!.
         */
        override fun createFromParcel(stream: Parcel): VoteSystemConfigData {
            val id = stream.readString()!!
            val persSize = stream.readInt()
            val personalities =
                List(persSize) { Personality.CREATOR.createFromParcel(stream) }
            val system = stream.readString()!!
            val pickedOptions = if (stream.readInt() == 0) null
            else {
                val pickedSize = stream.readInt()
                ArrayList(List(pickedSize) {
                    // The class loader of VoteSystemConfigData resolves the concrete class of each
                    // stored option.
                    stream.readParcelable<OptionPickerListView.Option>(VoteSystemConfigData::class.java.classLoader)
                })
            }
            return VoteSystemConfigData(
                id,
                personalities,
                system,
                pickedOptions
            )
        }

        override fun newArray(size: Int): Array<VoteSystemConfigData?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VoteSystemConfigData> =
            VoteSystemConfigDataParcelCreator()
    }
}
