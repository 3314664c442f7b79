package unnamed;

import com.google.android.gms.ads.LoadAdError;

/**
 * Lazily built message giving the details of a failed load's error.
 */
public final class AdFailedLog extends je2<String> implements vh1<String> {

    public final LoadAdError loadAdError;

    @Override
    public final String invoke() {
        return "onAdFailedToLoad  " + this.loadAdError.getMessage() + "  " + this.loadAdError.getCode();
    }

    public AdFailedLog(LoadAdError loadAdError) {
        super(0);
        this.loadAdError = loadAdError;
    }
}
