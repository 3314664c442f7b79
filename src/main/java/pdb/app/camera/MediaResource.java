/*
 * Holds the metadata of one media item as an immutable value: id, content Uri, display name, MIME
 * type, width, height, orientation, byte size, path, bucket id and an optional bucket display
 * name. writeToParcel writes these eleven values in one fixed order, and the nested creator reads
 * them back in the same order into the constructor, so both lists must change together. equals,
 * hashCode and toString all use the same eleven fields, while baseId is copied from id, appears in
 * none of them and is not parceled.
 */
package pdb.app.camera;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;

public final class MediaResource implements Parcelable {

    public final long id;
    public final Uri uri;
    public final String displayName;
    public final String mimeType;
    public final int width;
    public final int height;
    public final int orientation;
    public final long size;
    public final String path;
    public final String bucketId;
    public final String bucketDisplayName;
    /**
     * Always equals id, because the constructor copies it and nothing else assigns it, so a copy
     * rebuilt from a parcel regains it from the parceled id.
     */
    public final long baseId;

    /**
     * The uri, displayName, mimeType, path and bucketId arguments go through Intrinsics.checkNotNullParameter.
     * bucketDisplayName does not and is treated as nullable in hashCode.
     */
    public MediaResource(long id, Uri uri, String displayName, String mimeType, int width, int height, int orientation, long size, String path, String bucketId, String bucketDisplayName) {
        Intrinsics.checkNotNullParameter(uri, "uri");
        Intrinsics.checkNotNullParameter(displayName, "displayName");
        Intrinsics.checkNotNullParameter(mimeType, "mimeType");
        Intrinsics.checkNotNullParameter(path, "path");
        Intrinsics.checkNotNullParameter(bucketId, "bucketId");
        this.id = id;
        this.uri = uri;
        this.displayName = displayName;
        this.mimeType = mimeType;
        this.width = width;
        this.height = height;
        this.orientation = orientation;
        this.size = size;
        this.path = path;
        this.bucketId = bucketId;
        this.bucketDisplayName = bucketDisplayName;

        baseId = id;

    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        Intrinsics.checkNotNullParameter(out, "out");
        // This sequence is the parcel format: long, Uri, two strings, three ints, long, three
        // strings. Swapping two writes of the same type, such as width and height, would swap them
        // silently when read back.
        out.writeLong(id);
        out.writeParcelable(uri, flags);
        out.writeString(displayName);
        out.writeString(mimeType);
        out.writeInt(width);
        out.writeInt(height);
        out.writeInt(orientation);
        out.writeLong(size);
        out.writeString(path);
        out.writeString(bucketId);
        out.writeString(bucketDisplayName);

    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this public static field by the name CREATOR when it rebuilds the object from
     * a parcel.
     */
    public static final Parcelable.Creator<MediaResource> CREATOR = new MediaResourceCreator();

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof MediaResource)) {
            return false;
        }
        MediaResource mediaResource = (MediaResource) o;
        if (id != mediaResource.id) {
            return false;
        }
        if (!Intrinsics.areEqual(uri, mediaResource.uri)) {
            return false;
        }
        if (!Intrinsics.areEqual(displayName, mediaResource.displayName)) {
            return false;
        }
        if (!Intrinsics.areEqual(mimeType, mediaResource.mimeType)) {
            return false;
        }
        if (width != mediaResource.width) {
            return false;
        }
        if (height != mediaResource.height) {
            return false;
        }
        if (orientation != mediaResource.orientation) {
            return false;
        }
        if (size != mediaResource.size) {
            return false;
        }
        if (!Intrinsics.areEqual(path, mediaResource.path)) {
            return false;
        }
        if (!Intrinsics.areEqual(bucketId, mediaResource.bucketId)) {
            return false;
        }
        if (!Intrinsics.areEqual(bucketDisplayName, mediaResource.bucketDisplayName)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Starts from Long.hashCode(id), which XORs the high and low 32 bits, then for each later
        // field multiplies by 31 and adds that field's hash, letting int overflow wrap. For id 1
        // the first step gives 1 and the next gives 31 + uri.hashCode().
        int result = Long.hashCode(id);
        result = result * 31 + uri.hashCode();
        result = result * 31 + displayName.hashCode();
        result = result * 31 + mimeType.hashCode();
        result = result * 31 + Integer.hashCode(width);
        result = result * 31 + Integer.hashCode(height);
        result = result * 31 + Integer.hashCode(orientation);
        result = result * 31 + Long.hashCode(size);
        result = result * 31 + path.hashCode();
        result = result * 31 + bucketId.hashCode();
        // A null name adds 0, which matches equals treating two nulls as equal.
        result = result * 31 + (bucketDisplayName == null ? 0 : bucketDisplayName.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "MediaResource(id=" + id + ", uri=" + uri + ", displayName=" + displayName + ", mimeType=" + mimeType + ", width=" + width + ", height=" + height + ", orientation=" + orientation + ", size=" + size + ", path=" + path + ", bucketId=" + bucketId + ", bucketDisplayName=" + bucketDisplayName + ")";
    }

    public static final class MediaResourceCreator implements Parcelable.Creator<MediaResource> {
        @Override
        public final MediaResource createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            // Reads in the order writeToParcel wrote. A null string for displayName, mimeType,
            // path or bucketId, or a null Uri, makes the constructor's checks throw, while a null
            // bucketDisplayName is accepted.
            return new MediaResource(parcel.readLong(), (Uri) parcel.readParcelable(MediaResource.class.getClassLoader()), parcel.readString(), parcel.readString(), parcel.readInt(), parcel.readInt(), parcel.readInt(), parcel.readLong(), parcel.readString(), parcel.readString(), parcel.readString());
        }

        @Override
        public final MediaResource[] newArray(int i) {
            return new MediaResource[i];
        }
    }

}
