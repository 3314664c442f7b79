/*
 * Capture strategy that does nothing: it never asks for storage permission, and obtainUri returns
 * null without using the context or the continuation. One shared INSTANCE is made at class load,
 * and unparceling hands back that instance rather than a new object.
 */
package pdb.app.camera;

import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Intrinsics;

public final class NothingCaptureStrategy implements CaptureStrategy {

    public static final NothingCaptureStrategy INSTANCE;

    static {
        INSTANCE = new NothingCaptureStrategy();
    }

    @Override
    public boolean requiresStoragePermission(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        return false;
    }

    @Override
    public Object obtainUri(Context context, Continuation<? super Uri> continuation) {
        // Returning null directly, without suspending, gives the caller a null Uri as the result.
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        Intrinsics.checkNotNullParameter(out, "out");
        out.writeInt(1);
    }

    public static final Parcelable.Creator<NothingCaptureStrategy> CREATOR = new NothingCaptureStrategyCreator();

    public static final class NothingCaptureStrategyCreator implements Parcelable.Creator<NothingCaptureStrategy> {
        @Override
        public final NothingCaptureStrategy createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            // Consumes the single marker int from writeToParcel before returning the shared
            // instance.
            parcel.readInt();
            return INSTANCE;
        }

        @Override
        public final NothingCaptureStrategy[] newArray(int i) {
            return new NothingCaptureStrategy[i];
        }
    }

}
