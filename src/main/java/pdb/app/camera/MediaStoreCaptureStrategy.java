/*
 * Capture strategy that asks MediaStoreUriFactory for a new image Uri named by CaptureFileNames,
 * and that needs permission to write external storage only below API level Q. It carries no state,
 * so its parcel is a single int marker and unparceling builds a fresh instance.
 */
package pdb.app.camera;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.core.content.ContextCompat;

import unnamed.MediaStoreUriFactory;
import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Intrinsics;

public final class MediaStoreCaptureStrategy implements CaptureStrategy {
    @Override
    public boolean requiresStoragePermission(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");

        // From Q on this returns false whatever is granted; below Q it returns true only while
        // WRITE_EXTERNAL_STORAGE is denied.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return false;
        }

        int status = ContextCompat.checkSelfPermission(context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (status == PackageManager.PERMISSION_DENIED) {
            return true;
        }

        return false;
    }

    @Override
    public Object obtainUri(Context context, Continuation<? super Uri> continuation) {
        // Hands the caller's continuation to the factory, so suspension and the resulting Uri come
        // from that call unchanged.
        return MediaStoreUriFactory.INSTANCE.createImageUri(context, createFileName(), continuation);
    }

    public String createFileName() {
        return CaptureFileNames.createFileName(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        Intrinsics.checkNotNullParameter(out, "out");
        // The int carries no data; createFromParcel reads it back and discards it, so reads and
        // writes stay paired.
        out.writeInt(1);
    }

    public static final Parcelable.Creator<MediaStoreCaptureStrategy> CREATOR = new MediaStoreCaptureStrategyCreator();

    public static final class MediaStoreCaptureStrategyCreator implements Parcelable.Creator<MediaStoreCaptureStrategy> {
        @Override
        public final MediaStoreCaptureStrategy createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            parcel.readInt();
            return new MediaStoreCaptureStrategy();
        }

        @Override
        public final MediaStoreCaptureStrategy[] newArray(int i) {
            return new MediaStoreCaptureStrategy[i];
        }
    }

}
