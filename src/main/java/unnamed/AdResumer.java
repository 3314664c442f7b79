/*
 * Callback that resumes a suspended coroutine with the NativeAd it receives; NativeAdLoader stores
 * it as its pending waiter and calls it with an ad, or with null.
 */
package unnamed;

import kotlin.Result;
import kotlin.Unit;
import kotlinx.coroutines.CancellableContinuation;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import com.google.android.gms.ads.nativead.NativeAd;

public final class AdResumer extends Lambda implements Function1 {

    public final CancellableContinuation<NativeAd> continuation;

    @Override
    public Object invoke(Object ad) {
        invoke((NativeAd) ad);
        return Unit.INSTANCE;
    }

    public final void invoke(NativeAd ad) {
        // Kotlin's Result stores a success as the bare value, so an ad or null resumes the
        // coroutine normally.
        this.continuation.resumeWith(ad);
    }

    public AdResumer(CancellableContinuation<? super NativeAd> continuation) {
        super(1);
        this.continuation = (CancellableContinuation<NativeAd>) continuation;
    }
}
