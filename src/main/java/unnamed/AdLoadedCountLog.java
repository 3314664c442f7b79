/*
 * Builds a log message for the SDK's generic onAdLoaded callback, with the unit id and the
 * pendingCount read when invoke runs, not when this object was created.
 */
package unnamed;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

public final class AdLoadedCountLog extends Lambda<String> implements Function0<String> {

    public final NativeAdLoader loader;

    @Override
    public final String invoke() {
        NativeAdLoader nativeAdLoader = this.loader;
        return NativeAdLoader.getUnitId(nativeAdLoader) + " onAdLoaded reqCount = " + NativeAdLoader.getPendingCount(nativeAdLoader);
    }

    public AdLoadedCountLog(NativeAdLoader nativeAdLoader) {
        super(0);
        this.loader = nativeAdLoader;
    }
}
