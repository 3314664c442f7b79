/*
 * Builds a log message for a failed native ad load from the error's message and code, only when
 * invoke runs.
 */
package unnamed;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;
import com.google.android.gms.ads.LoadAdError;

public final class AdFailedLog extends Lambda<String> implements Function0<String> {

    public final LoadAdError loadAdError;

    @Override
    public final String invoke() {
        return "onAdFailedToLoad  " + this.loadAdError.getMessage() + "  " + this.loadAdError.getCode();
    }

    public AdFailedLog(LoadAdError loadAdError) {
        // Arity 0 tells the Kotlin Lambda base class that invoke takes no arguments.
        super(0);
        this.loadAdError = loadAdError;
    }
}
