package pdb.app.camera;

import android.content.Context;
import android.net.Uri;
import android.os.Parcelable;

import java.util.UUID;

import kotlin.coroutines.Continuation;

/**
 * A way of getting a Uri for a captured image. Implementations are Parcelable so the chosen
 * strategy can be put into a Bundle or Intent and rebuilt later.
 */
public interface CaptureStrategy extends Parcelable {
    boolean requiresStoragePermission(Context context);
    Object obtainUri(Context context, Continuation<? super Uri> continuation);

    final class CaptureFileNames {
        public static String createFileName(CaptureStrategy strategy) {
            String uuid = UUID.randomUUID()
                    .toString();
            // A UUID string starts with 8 hex digits before the first hyphen, so the name never
            // contains a hyphen, e.g. "a1b2c3d4.jpg". Each call produces a new random name.
            String randomNumber = uuid.substring(0, 8);

            String name = randomNumber + ".jpg";

            return name;
        }
    }
}
