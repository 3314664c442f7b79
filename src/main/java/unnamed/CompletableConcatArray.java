/*
 * Runs an array of completable sources strictly one after another. ConcatSubscriber is the single
 * observer handed to every source: each completion subscribes the next source, the downstream
 * observer completes after the last one, and the first error goes straight downstream. Its atomic
 * counter turns completions that arrive while a subscribe is still in progress into further loop
 * passes instead of nested calls, so the stack stays flat when sources complete synchronously.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicInteger;

public final class CompletableConcatArray extends n80 {

    public final b90[] sources;

    public CompletableConcatArray(b90[] sources) {
        this.sources = sources;
    }

    @Override
    public void p(x80 observer) {
        ConcatSubscriber parent = new ConcatSubscriber(observer, sources);
        // The downstream observer gets the shared disposable before any source starts, so it can
        // cancel the chain at any point.
        observer.onSubscribe(parent.disposables);
        parent.next();
    }

    public static final class ConcatSubscriber
            extends AtomicInteger
            implements x80 {

        private static final long serialVersionUID = -7965400327305809232L;

        public final x80 actual;

        public final b90[] sources;

        public final ia4 disposables;

        public int index;

        public ConcatSubscriber(x80 actual, b90[] sources) {
            this.actual = actual;
            this.sources = sources;
            this.disposables = new ia4();
        }

        @Override
        public void onSubscribe(tu0 s) {
            // Each new source's handle replaces the previous one, so disposing the container
            // reaches whichever source is currently running.
            disposables.replace(s);
        }

        @Override
        public void onError(Throwable e) {
            actual.onError(e);
        }

        @Override
        public void onComplete() {
            next();
        }

        public void next() {

            if (disposables.isDisposed()) {
                return;
            }

            // Only the caller that moves the counter from 0 runs the loop; any other caller just
            // raises the counter, which makes that loop run one more pass.
            if (getAndIncrement() != 0) {
                return;
            }

            b90[] a = this.sources;

            do {
                if (disposables.isDisposed()) {
                    return;
                }

                int idx = index;
                index = idx + 1;

                // Reaching the array length means every source has completed. An empty array
                // therefore completes at once on the first pass.
                if (idx == a.length) {
                    actual.onComplete();
                    return;
                }

                a[idx].b(this);

            } while (decrementAndGet() != 0);
        }
    }

}
