/*
 * Sits between an upstream source and the downstream subscriber actual. Signals pass through to
 * actual, and done lets at most one terminal event reach it. The class hands itself to actual as
 * the subscription. When the upstream is a QueueSubscription it is kept in queueSubscription, and
 * clear and isEmpty delegate to it. Subclasses hook in through canStart and onStart, which
 * onSubscribe calls only after upstream is stored.
 */
package unnamed;

public abstract class BasicFuseableSubscriber<T, R> implements ConditionalSubscriber<T>, QueueSubscription<R> {
    public final Subscriber<? super R> actual;
    public boolean done;
    public QueueSubscription<T> queueSubscription;
    public int sourceMode;
    public Subscription upstream;

    public BasicFuseableSubscriber(Subscriber<? super R> subscriber) {
        this.actual = subscriber;
    }

    public void onStart() {
    }

    public boolean canStart() {
        return true;
    }

    @Override
    public void cancel() {
        this.upstream.cancel();
    }

    @Override
    public void clear() {
        this.queueSubscription.clear();
    }

    public final void fail(Throwable th) {
        Exceptions.throwIfFatal(th);
        // Upstream is cancelled before onError runs, so no further items arrive after the error is
        // reported.
        this.upstream.cancel();
        onError(th);
    }

    // Asks the upstream queue for fusion unless the boundary bit (4) is set
    public final int requestUpstreamFusion(int i) {
        QueueFuseable queueFuseable = this.queueSubscription;
        // Returns 0 without asking upstream when there is no upstream queue or bit 4 is set. For
        // example, mode 3 is forwarded, and an upstream reply of 2 is stored in sourceMode and
        // returned.
        if (queueFuseable == null || (i & 4) != 0) {
            return 0;
        }
        int requestFusion = queueFuseable.requestFusion(i);
        if (requestFusion == 0) {
            return requestFusion;
        }
        this.sourceMode = requestFusion;
        return requestFusion;
    }

    @Override
    public boolean isEmpty() {
        return this.queueSubscription.isEmpty();
    }

    @Override
    public final boolean offer(R obj) {
        throw new UnsupportedOperationException("Should not be called!");
    }

    @Override
    public void onComplete() {
        if (!this.done) {
            this.done = true;
            this.actual.onComplete();
        }
    }

    @Override
    public void onError(Throwable th) {
        if (this.done) {
            RxPlugins.onError(th);
            return;
        }
        this.done = true;
        this.actual.onError(th);
    }

    @Override
    public final void onSubscribe(Subscription subscription) {
        if (SubscriptionHelper.validate(this.upstream, subscription)) {
            this.upstream = subscription;
            if (subscription instanceof QueueSubscription) {
                this.queueSubscription = (QueueSubscription) subscription;
            }
            if (canStart()) {
                this.actual.onSubscribe(this);
                onStart();
            }
        }
    }

    @Override
    public void request(long j) {
        this.upstream.request(j);
    }
}
