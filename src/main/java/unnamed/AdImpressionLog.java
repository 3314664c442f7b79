package unnamed;

/**
 * Lazily built impression message. The counts are read when the message is built, so they show the
 * totals at that moment.
 */
public final class AdImpressionLog extends je2<String> implements vh1<String> {

    public final NativeAdLoader loader;

    @Override
    public final String invoke() {
        NativeAdLoader nativeAdLoader = this.loader;
        return NativeAdLoader.getUnitId(nativeAdLoader) + " onAdImpression reqCount = "
                + NativeAdLoader.getPendingCount(nativeAdLoader) + "  (" + AdTimingUtils.getImpressionCount() + "/"
                + AdTimingUtils.getLoadedCount() + ")";
    }

    public AdImpressionLog(NativeAdLoader nativeAdLoader) {
        super(0);
        this.loader = nativeAdLoader;
    }
}
