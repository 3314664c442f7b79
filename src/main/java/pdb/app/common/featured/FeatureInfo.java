/*
 * Carries one featured entry (an image URL, an optional fallback image resource, a title, a
 * description, an action string and a key string) and moves it between Android components as a
 * Parcelable. writeToParcel and FeatureInfoCreator.createFromParcel must handle the fields in
 * exactly the same order and encoding, so adding or reordering a field means changing both. equals
 * and hashCode cover all six fields, so instances built from equal values act as one key in sets
 * and maps.
 */
package pdb.app.common.featured;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import kotlin.jvm.internal.Intrinsics;

public final class FeatureInfo implements Parcelable {
    /**
     * Android finds this static field by its name, CREATOR, when it reads a FeatureInfo back from
     * a Parcel.
     */
    public static final Parcelable.Creator<FeatureInfo> CREATOR = new FeatureInfoCreator();
    public final String imageUrl;

    /**
     * May be null; writeToParcel records whether it is present with a leading 0 or 1 int.
     */
    public final Integer fallbackImageRes;

    public final CharSequence title;

    public final CharSequence desc;

    public final String goAction;

    public final String kvKey;

    /**
     * Only goAction and kvKey are checked for null here; the image URL, fallback resource, title
     * and description may all be null.
     */
    public FeatureInfo(String imageUrl, Integer fallbackImageRes, CharSequence title, CharSequence desc, String goAction, String kvKey) {
        Intrinsics.checkNotNullParameter(goAction, "goAction");
        Intrinsics.checkNotNullParameter(kvKey, "kvKey");
        this.imageUrl = imageUrl;
        this.fallbackImageRes = fallbackImageRes;
        this.title = title;
        this.desc = desc;
        this.goAction = goAction;
        this.kvKey = kvKey;
    }

    public final CharSequence getDesc() {
        return this.desc;
    }

    public final Integer getFallbackImageRes() {
        return this.fallbackImageRes;
    }

    public final String getGoAction() {
        return this.goAction;
    }

    public final String getImageUrl() {
        return this.imageUrl;
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        // Zero means the parcel carries no file descriptors or other special objects.
        return 0;
    }

    public final String getKvKey() {
        return this.kvKey;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return (obj instanceof FeatureInfo) && Intrinsics.areEqual(this.imageUrl, ((FeatureInfo) obj).imageUrl) && Intrinsics.areEqual(this.fallbackImageRes, ((FeatureInfo) obj).fallbackImageRes) && Intrinsics.areEqual(this.title, ((FeatureInfo) obj).title) && Intrinsics.areEqual(this.desc, ((FeatureInfo) obj).desc) && Intrinsics.areEqual(this.goAction, ((FeatureInfo) obj).goAction) && Intrinsics.areEqual(this.kvKey, ((FeatureInfo) obj).kvKey);
    }

    public final CharSequence getTitle() {
        return this.title;
    }

    @Override
    public int hashCode() {
        String str = this.imageUrl;
        // Each nullable field adds 0 when null, and every step multiplies by 31; with the first
        // four fields all null, the result reduces to goAction.hashCode() * 31 + kvKey.hashCode().
        int iHashCode = (str == null ? 0 : str.hashCode()) * 31;
        Integer num = this.fallbackImageRes;
        int iHashCode2 = (iHashCode + (num == null ? 0 : num.hashCode())) * 31;
        CharSequence charSequence = this.title;
        int iHashCode3 = (iHashCode2 + (charSequence == null ? 0 : charSequence.hashCode())) * 31;
        CharSequence charSequence2 = this.desc;
        return ((((iHashCode3 + (charSequence2 != null ? charSequence2.hashCode() : 0)) * 31) + this.goAction.hashCode()) * 31) + this.kvKey.hashCode();
    }

    @Override
    public String toString() {
        return "FeatureInfo(imageUrl=" + this.imageUrl + ", fallbackImageRes=" + this.fallbackImageRes + ", title=" + this.title + ", desc=" + this.desc + ", goAction=" + this.goAction + ", kvKey=" + this.kvKey + ')';
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel out, int flags) {
        Intrinsics.checkNotNullParameter(out, "out");
        out.writeString(this.imageUrl);
        // A 0 flag on its own means null, while a 1 flag is followed by the resource id, so the
        // reader knows whether a second int comes next.
        if (this.fallbackImageRes == null) {
            out.writeInt(0);
        } else {
            out.writeInt(1);
            out.writeInt(this.fallbackImageRes.intValue());
        }
        // TextUtils writes the char sequence together with the styling spans it supports, and a
        // null title or description reads back as null.
        TextUtils.writeToParcel(this.title, out, flags);
        TextUtils.writeToParcel(this.desc, out, flags);
        out.writeString(this.goAction);
        out.writeString(this.kvKey);
    }

    public static final class FeatureInfoCreator implements Parcelable.Creator<FeatureInfo> {
        @Override // android.os.Parcelable.Creator
        public final FeatureInfo createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            // Arguments are evaluated left to right, so the flag int is read before the optional
            // resource id, which matches writeToParcel; a null read for either of the last two
            // strings makes the constructor's null check throw.
            return new FeatureInfo(parcel.readString(), parcel.readInt() == 0 ? null : Integer.valueOf(parcel.readInt()), TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel), TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel), parcel.readString(), parcel.readString());
        }

        @Override // android.os.Parcelable.Creator
        public final FeatureInfo[] newArray(int i) {
            return new FeatureInfo[i];
        }
    }
}
