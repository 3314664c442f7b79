package unnamed;

import kotlin.Result;
import kotlin.Unit;
import kotlinx.coroutines.CancellableContinuation;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Waiting callback for loadAd. It resumes the suspended caller with the ad, or with null after a
 * failed load.
 */
public final class AdResumer extends Lambda implements Function1 {

    public final CancellableContinuation<sz2> continuation;

    @Override
    public Object invoke(Object obj) {
        invoke((sz2) obj);
        return Unit.INSTANCE;
    }

    public final void invoke(sz2 ad) {
        this.continuation.resumeWith(ad);
    }

    public AdResumer(CancellableContinuation<? super sz2> continuation) {
        super(1);
        this.continuation = (CancellableContinuation<sz2>) continuation;
    }
}
