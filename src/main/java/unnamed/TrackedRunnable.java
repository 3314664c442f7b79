/*
 * Runnable base that takes a value from tracker.b before execute and passes it to tracker.f
 * afterwards, inside a finally block so this still happens when execute throws.
 */
package unnamed;

public abstract class TrackedRunnable implements Runnable {
  public final pe0 tracker;

  public TrackedRunnable(pe0 tracker) {
    this.tracker = tracker;
  }

  public abstract void execute();

  @Override
  public final void run() {
    pe0 previous = this.tracker.b();
    try {
      this.execute();
    } finally {
      this.tracker.f(previous);
    }
  }
}
