/*
 * Capture strategy that picks a concrete strategy once, in its constructor, from the device SDK
 * level and forwards permission checks and Uri requests to it. On Q and later that is the
 * MediaStore strategy; below Q it is a FileProvider strategy built with the given authority. Only
 * the authority is parceled, so unparceling reruns the constructor and picks the delegate again on
 * the SDK level of the receiving process.
 */
package pdb.app.camera;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;

import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Intrinsics;

public final class SmartCaptureStrategy implements CaptureStrategy {
    public final String authority;
    public final CaptureStrategy delegate;

    public SmartCaptureStrategy(String authority) {
        Intrinsics.checkNotNullParameter(authority, "authority");
        this.authority = authority;

        // The delegate is fixed for the object's lifetime. The authority is kept even on the Q
        // path, which does not pass it on, because writeToParcel writes it.
        delegate = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                ? new MediaStoreCaptureStrategy()
                : new FileProviderCaptureStrategy(authority);
    }

    @Override
    public boolean requiresStoragePermission(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");

        return delegate.requiresStoragePermission(context);
    }

    @Override
    public Object obtainUri(Context context, Continuation<? super Uri> continuation) {
        return delegate.obtainUri(context, continuation);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        Intrinsics.checkNotNullParameter(out, "out");
        out.writeString(authority);
    }

    public static final Parcelable.Creator<SmartCaptureStrategy> CREATOR = new SmartCaptureStrategyCreator();

    public static final class SmartCaptureStrategyCreator implements Parcelable.Creator<SmartCaptureStrategy> {
        @Override
        public final SmartCaptureStrategy createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            // If readString yields null, the constructor's null check throws instead of building a
            // strategy.
            return new SmartCaptureStrategy(parcel.readString());
        }

        @Override
        public final SmartCaptureStrategy[] newArray(int i) {
            return new SmartCaptureStrategy[i];
        }
    }

}
