/*
 * Builds a log message for an ad impression when invoke runs, from the loader's unit id and
 * pending request count plus the shared impression and loaded counters.
 */
package unnamed;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

public final class AdImpressionLog extends Lambda<String> implements Function0<String> {

    public final NativeAdLoader loader;

    @Override
    public final String invoke() {
        NativeAdLoader nativeAdLoader = this.loader;
        // Example: unit X with 1 pending, 3 impressions and 5 loads gives "X onAdImpression
        // reqCount = 1  (3/5)".
        return NativeAdLoader.getUnitId(nativeAdLoader) + " onAdImpression reqCount = "
                + NativeAdLoader.getPendingCount(nativeAdLoader) + "  (" + AdTimingUtils.getImpressionCount() + "/"
                + AdTimingUtils.getLoadedCount() + ")";
    }

    public AdImpressionLog(NativeAdLoader nativeAdLoader) {
        super(0);
        this.loader = nativeAdLoader;
    }
}
