/*
 * Callback that ignores every event; onResponse only checks that its error is non-null. Used for
 * image uploads given no callback.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class EmptyUploadCallback implements ProgressCallback {
    @Override
    public void onProgress(long bytesProgress, long totalBytes) {
    }

    @Override
    public void onResponse(UploadError error) {
        Intrinsics.checkNotNullParameter(error, "error");
    }

    @Override
    public void onFailure(String errorMessage) {
    }
}
