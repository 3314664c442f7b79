package unnamed;

/**
 * Lazily built message giving the details of a failed load's error.
 */
public final class AdFailedLog extends je2<String> implements vh1<String> {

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
