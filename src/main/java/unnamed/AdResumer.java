package unnamed;

import com.google.android.gms.ads.nativead.NativeAd;

/**
 * Waiting callback for loadAd. It resumes the suspended caller with the ad, or with null after a
 * failed load.
 */
public final class AdResumer extends je2 implements xh1 {

    public final qu<NativeAd> continuation;

    @Override
    public Object invoke(Object obj) {
        invoke((NativeAd) obj);
        return r25.a;
    }

    public final void invoke(NativeAd ad) {
        this.continuation.resumeWith(y04.constructor_impl(ad));
    }

    public AdResumer(qu<? super NativeAd> continuation) {
        super(1);
        this.continuation = (qu<NativeAd>) continuation;
    }
}
