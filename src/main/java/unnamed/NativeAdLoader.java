/*
 * Serves native ads for one ad unit, either from a local cache or from a fresh load. Each
 * delivered ad goes through handleAdLoaded, which hands it to the single pending waiter if there
 * is one and otherwise pushes it onto loadedAds. loadAd and takeLoadedAd pop from the end of that
 * list, so the newest cached ad is served first. pendingCount rises for each request started and
 * falls on each load or failure callback, and takeLoadedAd checks it before starting another
 * request.
 */
package unnamed;

import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.DebugProbesKt;
import kotlin.text.StringsKt;
import kotlinx.coroutines.CancellableContinuationImpl;
import kotlin.ResultKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import android.content.Context;
import android.os.Build;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

import java.util.ArrayList;

import pdb.app.base.toast.AppToast;
import pdb.app.base.toast.AppToastExtensionsKt;

public final class NativeAdLoader {
    public final AdLoader adLoader;
    public Function1<? super NativeAd, Unit> externalListener;
    /**
     * Single waiter for the next ad. It gets null when a load fails, and it is set back to null
     * after each ad or failure.
     */
    public Function1<? super NativeAd, Unit> pendingCallback;
    /**
     * Holds ads that arrived when no waiter was set; it is used as a stack.
     */
    public final ArrayList<NativeAd> loadedAds;
    public final String unitId;
    /**
     * Example: calling preloadAd twice gives 2, and one delivered ad then drops it to 1.
     */
    public int pendingCount;

    public NativeAdLoader(Context context, String unitId) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(unitId, "unitId");
        this.unitId = unitId;
        this.loadedAds = new ArrayList<>();
        final NativeAdLoader nativeAdLoader = this;
        // Each delivered ad goes to handleAdLoaded. The listener below handles failure, click and
        // impression, plus the generic loaded callback, which only logs.
        AdLoader loader = new AdLoader.Builder(context, unitId).forNativeAd(ad -> handleAdLoaded(nativeAdLoader, ad))
                .withAdListener(new AdListener() {

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Intrinsics.checkNotNullParameter(loadAdError, "p0");
                        super.onAdFailedToLoad(loadAdError);
                        // Resuming the waiter with null lets a suspended loadAd return null
                        // instead of waiting forever; clearing it sends a later ad to the cache.
                        Function1 callback = nativeAdLoader.pendingCallback;
                        if (callback != null) {
                            callback.invoke(null);
                        }
                        nativeAdLoader.pendingCallback = null;
                        // Balances the increment made when this request started.
                        nativeAdLoader.pendingCount--;
                        Logger.INSTANCE.debug("PDBAD", new AdFailedLog(loadAdError));
                        if (AdTimingUtils.isDebug()) {
                            AppToastExtensionsKt.showTextToast(AppToast.Companion, "Ad failed to load " + nativeAdLoader.unitId);
                        }
                    }

                    @Override
                    public void onAdClicked() {
                        super.onAdClicked();
                        AdTimingUtils.logEvent("NativeAdClicked");
                    }

                    @Override
                    public void onAdImpression() {
                        super.onAdImpression();
                        // The counter is reached through static calls, so it counts impressions
                        // across every loader instance.
                        AdTimingUtils.setImpressionCount(AdTimingUtils.getImpressionCount() + 1);
                        AdTimingUtils.logEvent("NativeAdImpression");
                        Logger.INSTANCE.info("PDBAD", new AdImpressionLog(NativeAdLoader.this));
                        if (AdTimingUtils.isDebug()) {
                            AppToastExtensionsKt.showTextToast(AppToast.Companion, "Ad impression " + nativeAdLoader.unitId);
                        }
                    }

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        Logger.INSTANCE.debug("PDBAD", new AdLoadedCountLog(NativeAdLoader.this));
                    }
                })
                .withNativeAdOptions(new NativeAdOptions.Builder().setAdChoicesPlacement(2).build())
                .build();
        Intrinsics.checkNotNullExpressionValue(loader, "Builder(context, unitId)\u2026build()\n        ).build()");
        this.adLoader = loader;
    }

    /**
     * These accessors read and write the fields directly, with no checks; the log lambdas use
     * getUnitId and getPendingCount.
     */
    public static final Function1 getPendingCallback(NativeAdLoader nativeAdLoader) {
        return nativeAdLoader.pendingCallback;
    }

    public static final AdLoader getAdLoader(NativeAdLoader nativeAdLoader) {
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

    public static final void setPendingCallback(NativeAdLoader nativeAdLoader, Function1 callback) {
        nativeAdLoader.pendingCallback = callback;
    }

    public static final void setPendingCount(NativeAdLoader nativeAdLoader, int count) {
        nativeAdLoader.pendingCount = count;
    }

    /**
     * Runs for each delivered ad. Example: one loadAd is waiting and pendingCount is 1, so the
     * count drops to 0, the waiter resumes that coroutine with the ad, and the cache is left
     * unchanged. With no waiter, the ad is cached instead.
     */
    public static final void handleAdLoaded(NativeAdLoader nativeAdLoader, NativeAd ad) {
        Intrinsics.checkNotNullParameter(nativeAdLoader, "this$0");
        Intrinsics.checkNotNullParameter(ad, "it");
        nativeAdLoader.pendingCount--;
        Function1 callback = nativeAdLoader.pendingCallback;
        if (callback != null) {
            Intrinsics.checkNotNull(callback);
            callback.invoke(ad);
        } else if (StringsKt.equals(Build.BRAND, "Samsung", true)) {
            try {
                nativeAdLoader.loadedAds.add(ad);
            } catch (Throwable th) {
                ResultKt.createFailure(th);
            }
        } else {
            nativeAdLoader.loadedAds.add(ad);
        }
        Function1 listener = nativeAdLoader.externalListener;
        if (listener != null) {
            listener.invoke(ad);
        }
        // Cleared in every case, so the next ad is cached unless loadAd registers a new waiter.
        nativeAdLoader.pendingCallback = null;
        AdTimingUtils.setLoadedCount(AdTimingUtils.getLoadedCount() + 1);
        Logger.INSTANCE.info("PDBAD", new AdLoadedLog(nativeAdLoader, ad));
        if (AdTimingUtils.isDebug()) {
            AppToastExtensionsKt.showTextToast(AppToast.Companion, "Ad loaded " + ad.getHeadline() + " " + nativeAdLoader.unitId);
        }
        AdTimingUtils.logEvent("NativeAdLoaded");
    }

    /**
     * Suspending function in continuation-passing form. A cached ad is returned at once; a waiter
     * already in place makes this call throw; otherwise a new waiter is registered and one request
     * starts.
     */
    public final Object loadAd(Continuation<? super NativeAd> continuation) {
        // Wraps the caller's intercepted continuation so that an SDK callback can resume it later.
        CancellableContinuationImpl cancellable = new CancellableContinuationImpl<>(IntrinsicsKt.intercepted(continuation), 1);
        cancellable.initCancellability();
        NativeAd ad = CollectionsKt.removeLastOrNull(this.loadedAds);
        if (ad != null) {
            // Kotlin's Result stores a success as the bare value, so this resumes the caller with
            // the ad.
            cancellable.resumeWith(ad);
        } else if (this.pendingCallback != null) {
            // The earlier waiter is resumed with null and cleared as well, so the next loaded ad is
            // queued and does not resume it.
            this.pendingCallback.invoke(null);
            this.pendingCallback = null;
            // createFailure wraps the exception, so the calling coroutine resumes by throwing it.
            cancellable.resumeWith(ResultKt.createFailure(new RuntimeException(this.unitId + " isLoading AD")));
        } else {
            this.pendingCallback = new AdResumer(cancellable);
            // Counted before the request, so the matching load or failure callback brings it back
            // to its earlier value.
            this.pendingCount++;
            this.adLoader.loadAd(new AdRequest.Builder().build());
        }
        // If a resume already happened, getResult returns the value or throws the failure.
        // Otherwise it returns the suspension marker, and AdResumer resumes the caller later.
        Object result = cancellable.getResult();
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            DebugProbesKt.probeCoroutineSuspended(continuation);
        }
        return result;
    }

    /**
     * No waiter is registered, so the ad is cached unless a loadAd call is waiting when it
     * arrives.
     */
    public final void preloadAd() {
        this.pendingCount++;
        this.adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Returns the newest cached ad or null, and starts one request only when none is outstanding.
     * Example: with pendingCount 0 the count becomes 1 and a request starts; with pendingCount 1
     * no new request starts. Any throwable inside yields null.
     */
    public final NativeAd takeLoadedAd() {
        final class RequestCountLog extends Lambda<String> implements Function0<String> {
            @Override
            public final String invoke() {
                return getUnitId(NativeAdLoader.this) + " requestAd reqCount = " + getPendingCount(NativeAdLoader.this);
            }

            public RequestCountLog() {
                super(0);
            }
        }
        Logger.INSTANCE.debug("PDBAD", new RequestCountLog());
        try {
            NativeAd ad = CollectionsKt.removeLastOrNull(this.loadedAds);
            int count = this.pendingCount;
            if (count <= 0) {
                this.pendingCount = count + 1;
                this.adLoader.loadAd(new AdRequest.Builder().build());
            }
            return ad;
        } catch (Throwable th) {
            ResultKt.createFailure(th);
            return null;
        }
    }
}
