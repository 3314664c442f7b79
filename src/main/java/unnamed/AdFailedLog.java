package unnamed;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

/**
 * Lazily built message giving the details of a failed load's error.
 */
public final class AdFailedLog extends Lambda<String> implements Function0<String> {

    public final wh2 loadAdError;

    @Override
    public final String invoke() {
        return "onAdFailedToLoad  " + this.loadAdError.d() + "  " + this.loadAdError.a();
    }

    public AdFailedLog(wh2 loadAdError) {
        super(0);
        this.loadAdError = loadAdError;
    }
}
