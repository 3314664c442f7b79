/*
 * Immutable audio descriptor (URI, duration, optional metadata) that can travel through a Parcel.
 * The nested creator rebuilds it in the same field order that writeToParcel uses. copy and
 * copyWithDefaults derive altered instances while keeping the URI non-null.
 */
package pdb.app.repo.audios;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;

public final class AudioInfo implements Parcelable {

    public final Uri uri;
    public final float duration;
    public final String metadata;
    public static final Parcelable.Creator<AudioInfo> CREATOR = new AudioInfoCreator();

    public final static class AudioInfoCreator implements Parcelable.Creator<AudioInfo> {
        @Override
        public final AudioInfo createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            // Reads must follow writeToParcel's order (URI, then float, then string), or each
            // field would be read from the wrong position.
            return new AudioInfo((Uri) parcel.readParcelable(AudioInfo.class.getClassLoader()), parcel.readFloat(), parcel.readString());
        }

        @Override
        public final AudioInfo[] newArray(int size) {
            return new AudioInfo[size];
        }
    }

    public AudioInfo(Uri uri, float duration, String metadata) {
        // Only the URI is required; metadata may be null.
        Intrinsics.checkNotNullParameter(uri, "uri");
        this.uri = uri;
        this.duration = duration;
        this.metadata = metadata;
    }

    // Each set bit in mask keeps the corresponding field of audioInfo instead of the given value.
    public static AudioInfo copyWithDefaults(AudioInfo audioInfo, Uri uri, float duration, String metadata, int mask, Object obj) {
        // Example: mask 5 (bits 1 and 4) keeps the old URI and metadata and takes only the new
        // duration, while mask 0 uses every argument.
        return audioInfo.copy((mask & 1) != 0 ? audioInfo.uri : uri, (mask & 2) != 0 ? audioInfo.duration : duration, (mask & 4) != 0 ? audioInfo.metadata : metadata);
    }

    public final AudioInfo copy(Uri uri, float duration, String metadata) {
        Intrinsics.checkNotNullParameter(uri, "uri");
        return new AudioInfo(uri, duration, metadata);
    }

    public final float getDuration() {
        return duration;
    }

    public final String getMetadata() {
        return this.metadata;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public final Uri getUri() {
        return this.uri;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof AudioInfo)) {
            return false;
        }
        AudioInfo audioInfo = (AudioInfo) other;
        if (!Intrinsics.areEqual(this.uri, audioInfo.uri)) {
            return false;
        }
        // Float.compare treats NaN as equal to itself and 0.0 as different from -0.0, which keeps
        // equals consistent with Float.hashCode below.
        if (Float.compare(this.duration, audioInfo.duration) != 0) {
            return false;
        }
        return Intrinsics.areEqual(this.metadata, audioInfo.metadata);
    }

    @Override
    public int hashCode() {
        // Combines URI, duration and metadata with the 31-multiplier scheme; a null metadata adds
        // 0.
        int hashCode = ((this.uri.hashCode() * 31) + Float.hashCode(this.duration)) * 31;
        String str = this.metadata;
        return hashCode + (str == null ? 0 : str.hashCode());
    }

    @Override
    public String toString() {
        return "AudioInfo(uri=" + this.uri + ", duration=" + this.duration + ", metadata=" + this.metadata + ')';
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkNotNullParameter(parcel, "out");
        // The write order here defines the layout that createFromParcel expects, so change both
        // together.
        parcel.writeParcelable(this.uri, flags);
        parcel.writeFloat(this.duration);
        parcel.writeString(this.metadata);
    }
}
