/*
 * Builds a message with a type and payload, sends it once through sender.b, then lets another
 * thread wait for its delivery result. The setters work only before send, because each checks
 * !sent through i09.f. setResult records completion and wakes the waiters in blockUntilDone; both
 * are synchronized on the wrapper.
 */
package unnamed;

import android.os.Looper;
import android.os.SystemClock;

import androidx.annotation.Nullable;

import java.util.concurrent.TimeoutException;

public final class MessageWrapper {
  public int messageType;
  @Nullable
  public Object payload;
  public final n19 callbacks;
  public boolean sent;
  public final tec target;
  public final qec sender;
  public final Looper looper;
  public final int what;
  public final p58 clock;
  public boolean done;
  public boolean success;

  public MessageWrapper(qec sender, tec target, p58 clock, int i, n19 callbacks, Looper looper) {
    this.sender = sender;
    this.target = target;
    this.clock = clock;
    this.looper = looper;
    this.callbacks = callbacks;
    this.what = i;
  }

  public final int getMessageType() {
    return this.messageType;
  }

  public final Looper getLooper() {
    return this.looper;
  }

  public final tec getTarget() {
    return this.target;
  }

  public final MessageWrapper send() {
    i09.f(!this.sent);
    this.sent = true;
    this.sender.b(this);
    return this;
  }

  public final MessageWrapper setPayload(@Nullable Object obj) {
    i09.f(!this.sent);
    this.payload = obj;
    return this;
  }

  public final MessageWrapper setMessageType(int messageType) {
    i09.f(!this.sent);
    this.messageType = messageType;
    return this;
  }

  @Nullable
  public final Object getPayload() {
    return this.payload;
  }

  /**
   * Success is ORed in, so once any call passes true, later false results cannot clear it.
   */
  public final synchronized void setResult(boolean argument) {
    this.success = argument | this.success;
    this.done = true;
    this.notifyAll();
  }

  public final synchronized boolean isCanceled() {
    return false;
  }

  /**
   * Must be called after send and off the looper's thread. The remaining wait is recomputed after
   * each wake: with a timeout of 100, a wake after 30 ms leaves 70. A remainder of zero or less
   * while not done throws TimeoutException.
   */
  public final synchronized boolean blockUntilDone(long timeout) throws InterruptedException, TimeoutException {
    i09.f(this.sent);
    i09.f(this.looper.getThread() != Thread.currentThread());

    long deadline = SystemClock.elapsedRealtime() + timeout;
    while (!this.done) {
      if (timeout <= 0) {
        throw new TimeoutException("Message delivery timed out.");
      }

      this.wait(timeout);
      timeout = deadline - SystemClock.elapsedRealtime();
    }

    return this.success;
  }
}
