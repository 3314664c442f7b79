/*
 * Captures a cache store with the five arguments of one store call, so the call can be deferred as
 * a Runnable. run passes them to store unchanged, and each run repeats the same call.
 */
package unnamed;

public final class DeferredCallback implements Runnable {
  public final CacheStore store;
  public final Object response;
  public final ResultCallback callback;
  public final String completionLabel;
  public final long startTime;
  public final EventListener listener;

  public DeferredCallback(CacheStore store, Object response, ResultCallback callback, String completionLabel, long startTime, EventListener listener) {
    this.store = store;
    this.response = response;
    this.callback = callback;
    this.completionLabel = completionLabel;
    this.startTime = startTime;
    this.listener = listener;
  }

  @Override
  public final void run() {
    store.store(response, callback, completionLabel, startTime, listener);
  }
}
