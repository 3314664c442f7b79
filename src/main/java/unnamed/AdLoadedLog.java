/*
 * Builds a log message for one delivered native ad, combining its headline with the loader's unit
 * id, its pending count and the shared impression and loaded counters.
 */
package unnamed;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;
import com.google.android.gms.ads.nativead.NativeAd;

public final class AdLoadedLog extends Lambda<String> implements Function0<String> {

    public final NativeAd ad;

    public final NativeAdLoader loader;

    @Override
    public final String invoke() {
        NativeAdLoader nativeAdLoader = this.loader;
        // Every value is read when invoke runs, so nothing is captured at construction except the
        // two references.
        return NativeAdLoader.getUnitId(nativeAdLoader) + " onAdLoaded  " + this.ad.getHeadline() + " reqCount = "
                + NativeAdLoader.getPendingCount(nativeAdLoader) + " (" + AdTimingUtils.getImpressionCount() + "/"
                + AdTimingUtils.getLoadedCount() + ")";
    }

    public AdLoadedLog(NativeAdLoader nativeAdLoader, NativeAd ad) {
        super(0);
        this.loader = nativeAdLoader;
        this.ad = ad;
    }
}
