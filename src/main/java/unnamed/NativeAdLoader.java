package unnamed;

import android.content.Context;
import android.os.Build;

import java.util.ArrayList;

import pdb.app.base.toast.AppToast;
import pdb.app.base.toast.AppToastExtensionsKt;

/**
 * Holds loaded native ads for one unit id. At most one suspended caller waits in pendingCallback.
 * pendingCount counts requests that have been sent but not yet answered by a load or a failure.
 */
public final class NativeAdLoader {
    public final m4 adLoader;
    public xh1<? super sz2, r25> externalListener;
    public xh1<? super sz2, r25> pendingCallback;
    public final ArrayList<sz2> loadedAds;
    public final String unitId;
    public int pendingCount;

    public NativeAdLoader(Context context, String unitId) {
        u32.h(context, "context");
        u32.h(unitId, "unitId");
        this.unitId = unitId;
        this.loadedAds = new ArrayList<>();
        final NativeAdLoader nativeAdLoader = this;
        // Every loaded ad goes to handleAdLoaded. The listener below handles failures, clicks,
        // impressions and the other events.
        m4 loader = new m4.a_2(context, unitId).c(ad -> handleAdLoaded(nativeAdLoader, ad))
                .e(new k4() {

                    @Override
                    public void g(wh2 loadAdError) {
                        u32.h(loadAdError, "p0");
                        super.g(loadAdError);
                        // A failed load resumes the waiting caller with null and then clears it,
                        // so that caller is never resumed twice. pendingCount drops here just as
                        // it does on success.
                        xh1 callback = nativeAdLoader.pendingCallback;
                        if (callback != null) {
                            callback.invoke(null);
                        }
                        nativeAdLoader.pendingCallback = null;
                        nativeAdLoader.pendingCount--;
                        LogTag.INSTANCE.debug("PDBAD", new AdFailedLog(loadAdError));
                        if (AdTimingUtils.isDebugEnabled()) {
                            AppToastExtensionsKt.showTextToast(AppToast.Companion, "Ad failed to load " + nativeAdLoader.unitId);
                        }
                    }

                    @Override
                    public void k0() {
                        super.k0();
                        AdTimingUtils.logEvent$default("NativeAdClicked", null, 2, null);
                    }

                    @Override
                    public void m() {
                        super.m();
                        // The counter goes up before logging, so the impression log shows the new
                        // total.
                        AdTimingUtils.setImpressionCount(AdTimingUtils.getImpressionCount() + 1);
                        AdTimingUtils.logEvent$default("NativeAdImpression", null, 2, null);
                        LogTag.INSTANCE.info("PDBAD", new AdImpressionLog(NativeAdLoader.this));
                        if (AdTimingUtils.isDebugEnabled()) {
                            AppToastExtensionsKt.showTextToast(AppToast.Companion, "Ad impression " + nativeAdLoader.unitId);
                        }
                    }

                    @Override
                    public void n() {
                        super.n();
                        LogTag.INSTANCE.debug("PDBAD", new AdLoadedCountLog(NativeAdLoader.this));
                    }
                })
                .f(new wz2.a_2().c(2).a())
                .a();
        u32.g(loader, "Builder(context, unitId)\u2026build()\n        ).build()");
        this.adLoader = loader;
    }

    public static final xh1 getPendingCallback(NativeAdLoader nativeAdLoader) {
        return nativeAdLoader.pendingCallback;
    }

    public static final m4 getAdLoader(NativeAdLoader nativeAdLoader) {
        return nativeAdLoader.adLoader;
    }

    public static final ArrayList getLoadedAds(NativeAdLoader nativeAdLoader) {
        return nativeAdLoader.loadedAds;
    }

    public static final int getPendingCount(NativeAdLoader nativeAdLoader) {
        return nativeAdLoader.pendingCount;
    }

    public static final String getUnitId(NativeAdLoader nativeAdLoader) {
        return nativeAdLoader.unitId;
    }

    public static final void setPendingCallback(NativeAdLoader nativeAdLoader, xh1 callback) {
        nativeAdLoader.pendingCallback = callback;
    }

    public static final void setPendingCount(NativeAdLoader nativeAdLoader, int count) {
        nativeAdLoader.pendingCount = count;
    }

    /**
     * If a caller is waiting, the ad goes to that caller and is not queued. Otherwise the ad is
     * added to loadedAds. externalListener sees every ad in both cases.
     */
    public static final void handleAdLoaded(NativeAdLoader nativeAdLoader, sz2 ad) {
        u32.h(nativeAdLoader, "this$0");
        u32.h(ad, "it");
        nativeAdLoader.pendingCount--;
        xh1 callback = nativeAdLoader.pendingCallback;
        if (callback != null) {
            u32.e(callback);
            callback.invoke(ad);
        } else if (pm4.t(Build.BRAND, "Samsung", true)) {
            try {
                y04.a_2 companion = y04.Companion;
                y04.constructor_impl(nativeAdLoader.loadedAds.add(ad));
            } catch (Throwable th) {
                y04.a_2 companion2 = y04.Companion;
                y04.constructor_impl(f14.a(th));
            }
        } else {
            nativeAdLoader.loadedAds.add(ad);
        }
        xh1 listener = nativeAdLoader.externalListener;
        if (listener != null) {
            listener.invoke(ad);
        }
        // This is cleared only after delivery, so the next ad is queued and not sent to a caller
        // that was already resumed.
        nativeAdLoader.pendingCallback = null;
        AdTimingUtils.setLoadedCount(AdTimingUtils.getLoadedCount() + 1);
        LogTag.INSTANCE.info("PDBAD", new AdLoadedLog(nativeAdLoader, ad));
        if (AdTimingUtils.isDebugEnabled()) {
            AppToastExtensionsKt.showTextToast(AppToast.Companion, "Ad loaded " + ad.e() + " " + nativeAdLoader.unitId);
        }
        AdTimingUtils.logEvent$default("NativeAdLoaded", null, 2, null);
    }

    /**
     * There are three outcomes. An ad from loadedAds resumes the caller at once. A call made while
     * another caller waits fails with a RuntimeException. Otherwise this call waits on one new
     * request.
     */
    public final Object loadAd(af0<? super sz2> continuation) {
        ru cancellable = new ru<>(v32.c(continuation), 1);
        cancellable.x();
        sz2 ad = (sz2) a70.K(this.loadedAds);
        if (ad != null) {
            cancellable.resumeWith(y04.constructor_impl(ad));
        } else if (this.pendingCallback != null) {
            // The earlier waiter is dropped as well, so the next loaded ad is queued and does not
            // resume it.
            this.pendingCallback = null;
            y04.a_2 companion2 = y04.Companion;
            cancellable.resumeWith(y04.constructor_impl(f14.a(new RuntimeException(this.unitId + " isLoading AD"))));
        } else {
            this.pendingCallback = new AdResumer(cancellable);
            this.pendingCount++;
            this.adLoader.a(new t4.a_2().c());
        }
        // This holds the ad or the failure if a branch already resumed, and the suspension marker
        // otherwise.
        Object result = cancellable.t();
        if (result == w32.d()) {
            xl0.c(continuation);
        }
        return result;
    }

    /**
     * Requests one ad with no waiter. Unless loadAd registers a waiter first, the ad lands in
     * loadedAds.
     */
    public final void preloadAd() {
        this.pendingCount++;
        this.adLoader.a(new t4.a_2().c());
    }

    /**
     * Returns whatever loadedAds yields, possibly null, without waiting. A new request starts only
     * when none is outstanding (pendingCount <= 0), so repeated calls do not stack requests. Any
     * throwable gives null.
     */
    public final sz2 takeLoadedAd() {
        final class RequestCountLog extends je2<String> implements vh1<String> {
            @Override
            public final String invoke() {
                return getUnitId(NativeAdLoader.this) + " requestAd reqCount = " + getPendingCount(NativeAdLoader.this);
            }

            public RequestCountLog() {
                super(0);
            }
        }
        LogTag.INSTANCE.debug("PDBAD", new RequestCountLog());
        try {
            y04.a_2 companion = y04.Companion;
            ArrayList arrayList = this.loadedAds;
            sz2 ad = (sz2) a70.K(arrayList);
            int i = this.pendingCount;
            if (i <= 0) {
                this.pendingCount = i + 1;
                this.adLoader.a(new t4.a_2().c());
            }
            y04.constructor_impl(ad);
            return ad;
        } catch (Throwable th) {
            y04.a_2 companion2 = y04.Companion;
            y04.constructor_impl(f14.a(th));
            return null;
        }
    }
}
