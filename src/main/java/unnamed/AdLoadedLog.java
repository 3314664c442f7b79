package unnamed;

/**
 * Log message built only when it is logged. It shows the unit id, the ad, outstanding requests and
 * impressions/loaded totals, e.g. "(3/5)".
 */
public final class AdLoadedLog extends je2<String> implements vh1<String> {

    public final sz2 ad;

    public final NativeAdLoader loader;

    @Override
    public final String invoke() {
        NativeAdLoader nativeAdLoader = this.loader;
        return NativeAdLoader.getUnitId(nativeAdLoader) + " onAdLoaded  " + this.ad.e() + " reqCount = "
                + NativeAdLoader.getPendingCount(nativeAdLoader) + " (" + AdTimingUtils.getImpressionCount() + "/"
                + AdTimingUtils.getLoadedCount() + ")";
    }

    public AdLoadedLog(NativeAdLoader nativeAdLoader, sz2 ad) {
        super(0);
        this.loader = nativeAdLoader;
        this.ad = ad;
    }
}
