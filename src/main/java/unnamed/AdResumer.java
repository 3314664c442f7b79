package unnamed;

/**
 * Waiting callback for loadAd. It resumes the suspended caller with the ad, or with null after a
 * failed load.
 */
public final class AdResumer extends je2 implements xh1 {

    public final qu<sz2> continuation;

    @Override
    public Object invoke(Object obj) {
        invoke((sz2) obj);
        return r25.a;
    }

    public final void invoke(sz2 ad) {
        this.continuation.resumeWith(y04.constructor_impl(ad));
    }

    public AdResumer(qu<? super sz2> continuation) {
        super(1);
        this.continuation = (qu<sz2>) continuation;
    }
}
