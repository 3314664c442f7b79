/*
 * Wraps another FetcherSource. Capability checks go straight to the delegate, and fetch passes the
 * delegate's future result through the transform function.
 */
package unnamed;

public final class MappedResultFetcher implements FetcherSource {
    public final FetcherSource delegate;
    public final Function transformer;

    public MappedResultFetcher(FetcherSource fetcherSource, Function function) {
        delegate = fetcherSource;
        transformer = function;
    }

    @Override
    public final boolean canFetch(Request request, FetchOptions fetchOptions) {
        return delegate.canFetch(request, fetchOptions);
    }

    @Override
    public final ListenableFuture fetch(Request request, FetchOptions fetchOptions) {
        // DirectExecutor runs the transform on whichever thread completes the delegate's future.
        return Futures.transform(delegate.fetch(request, fetchOptions), transformer, DirectExecutor.INSTANCE);
    }
}
