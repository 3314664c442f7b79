/*
 * Stores a deep-link Uri for login screens: loadDeeplink reads the "deeplinkUrl" extra from the
 * launching Activity's Intent, and getDeeplinkUri returns it. The value is null until loadDeeplink
 * runs.
 */
package pdb.app.login;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.lifecycle.ViewModel;

import kotlin.jvm.internal.Intrinsics;

public abstract class BaseLoginViewModel extends ViewModel {
    public Uri deeplinkUri;

    public final Uri getDeeplinkUri() {
        return deeplinkUri;
    }

    public final void loadDeeplink(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intent intent = activity.getIntent();
        // The result is null when the Activity has no Intent or the Intent carries no such extra,
        // so callers must handle a null Uri.
        deeplinkUri = intent == null ? null : intent.getParcelableExtra("deeplinkUrl");
    }
}
