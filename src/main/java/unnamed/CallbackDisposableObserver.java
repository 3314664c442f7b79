/*
 * Observer that holds its upstream subscription in itself, as an AtomicReference, and disposes it
 * through DisposableHelper. Completion or an error marks it disposed with a lazy write. An error
 * is also passed to the global RxPlugins handler wrapped in OnErrorNotImplemented, since
 * hasCustomOnError reports false.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public final class CallbackDisposableObserver extends AtomicReference<DisposableContainer> implements Disposable2, DisposableContainer {
    private static final long serialVersionUID = -7545121636549663526L;

    @Override
    public void dispose() {
        DisposableHelper.dispose(this);
    }

    public boolean hasCustomOnError() {
        return false;
    }

    @Override
    public boolean isDisposed() {
        return get() == DisposableHelper.DISPOSED;
    }

    @Override
    public void onComplete() {
        lazySet(DisposableHelper.DISPOSED);
    }

    @Override
    public void onError(Throwable th2) {
        lazySet(DisposableHelper.DISPOSED);
        unnamed.RxPlugins.onError(new unnamed.OnErrorNotImplemented(th2));
    }

    @Override
    public void onSubscribe(DisposableContainer s) {
        DisposableHelper.setOnce(this, s);
    }
}
