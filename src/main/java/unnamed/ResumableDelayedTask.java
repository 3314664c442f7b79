package unnamed;

import androidx.annotation.Nullable;

import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class ResumableDelayedTask implements ng6 {
  public final ScheduledExecutorService executor;
  public final k50 clock;
  @Nullable public ScheduledFuture scheduledTask;
  public long scheduledAt = -1L;
  public long remainingMillis = -1L;
  public Runnable task = null;
  public boolean paused = false;

  public ResumableDelayedTask(ScheduledExecutorService executor, k50 clock) {
    this.executor = executor;
    this.clock = clock;
    f0d.d().c(this);
  }

  @Override
  public final void b(boolean active) {
    if (active) {
      resume();
    } else {
      cancel();
    }
  }

  public final synchronized void schedule(int delayMillis, Runnable task) {
    this.task = task;
    scheduledAt = clock.c() + delayMillis;
    scheduledTask = executor.schedule(task, delayMillis, TimeUnit.MILLISECONDS);
  }

  /**
   * Cancels the scheduled task, if any is scheduled. The canceled task will be retained
   * and the task will be considered to be paused until {@link #resume()} is called.
   */
  public final synchronized void cancel() {
    if (paused) { // Already cancelled and not yet resumed
      return;
    }
    Future pending = scheduledTask;
    remainingMillis = scheduledAt - clock.c();
    if (pending != null && !pending.isDone() && remainingMillis > 0L) {
      // Only cancel if the task has been scheduled and is not due yet; a due or running task is
      // left to run, as resume would not schedule it again.
      scheduledTask.cancel(true);
    } else {
      remainingMillis = -1L;
    }
    paused = true;
  }

  /**
   * Resumes the task by rescheduling it for running with the remaining delay.
   */
  public final synchronized void resume() {
    if (!paused) { // Not paused so no need to resume.
      return;
    }
    if (remainingMillis > 0L) {
      Future pending = scheduledTask;
      if (pending != null && pending.isCancelled()) {
        scheduledTask = executor.schedule(task, remainingMillis, TimeUnit.MILLISECONDS);
      }
    }
    paused = false;
  }
}
