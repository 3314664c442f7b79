/*
 * Follows activity lifecycle events for the application. Every callback logs a message object
 * under the App tag, and the pause, resume and destroy callbacks keep pausedActivity and
 * resumedActivity current. A resume is accepted only when the previously resumed activity has
 * paused or there is none. Accepted resumes are recorded in ActivityTracker through a weak
 * reference and passed to the optional resume listener. Start and destroy events reach their own
 * optional listeners, and any listener left null is skipped.
 */
package pdb.app.base.common;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

import unnamed.ActivityTracker;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import unnamed.Logger;

public final class ActivityCallBack implements Application.ActivityLifecycleCallbacks {
  /**
   * Both activity fields are cleared when that same instance is destroyed, so neither keeps a
   * destroyed activity; each listener may be null.
   */
  public Activity pausedActivity; public Activity resumedActivity; public Function1<? super Activity, Unit> onStartedListener; public Function1<? super Activity, Unit> onResumedListener; public Function1<? super Activity, Unit> onDestroyedListener;

  public final void setOnResumedListener(Function1<? super Activity, Unit> listener) {
    this.onResumedListener = listener;
  }

  public final void setOnStartedListener(Function1<? super Activity, Unit> listener) {
    this.onStartedListener = listener;
  }

  public final void setOnDestroyedListener(Function1<? super Activity, Unit> listener) {
    this.onDestroyedListener = listener;
  }

  public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    Intrinsics.checkNotNullParameter(activity, "activity");
    Logger.logger.log("App", new ActivityCreatedLog(activity));
  }

  public void onActivityDestroyed(Activity activity) {
    Intrinsics.checkNotNullParameter(activity, "activity");
    Logger.logger.log("App", new ActivityDestroyedLog(activity));
    // Compared by equality with the destroyed instance, so a different activity stays recorded.
    if ((Intrinsics.areEqual(this.pausedActivity, activity))) {
      this.pausedActivity = (Activity) null;
    }
    if ((Intrinsics.areEqual(this.resumedActivity, activity))) {
      this.resumedActivity = (Activity) null;
    }
    if (this.onDestroyedListener != null) {
      this.onDestroyedListener.invoke(activity);
    }
  }

  public void onActivityPaused(Activity activity) {
    Intrinsics.checkNotNullParameter(activity, "activity");
    Logger.logger.log("App", new ActivityPausedLog(activity));
    this.pausedActivity = activity;
  }

  public void onActivityResumed(Activity activity) {
    Intrinsics.checkNotNullParameter(activity, "activity");
    Logger.logger.log("App", new ActivityResumedLog(activity));
    // Ignored while another activity is still resumed and none has been paused.
    if ((this.pausedActivity != null) || (this.resumedActivity == null)) {
      this.pausedActivity = (Activity) null;
      this.resumedActivity = activity;
      // Gets only a weak reference, so tracking does not by itself keep the activity alive.
      ActivityTracker.track(new WeakReference(activity));
      if (this.onResumedListener != null) {
        this.onResumedListener.invoke(activity);
      }
    }
  }

  public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    Intrinsics.checkNotNullParameter(activity, "activity");
    Intrinsics.checkNotNullParameter(outState, "outState");
    Logger.logger.log("App", new ActivitySaveStateLog(activity));
  }

  public void onActivityStarted(Activity activity) {
    Intrinsics.checkNotNullParameter(activity, "activity");
    Logger.logger.log("App", new ActivityStartedLog(activity));
    if (this.onStartedListener != null) {
      this.onStartedListener.invoke(activity);
    }
  }

  public void onActivityStopped(Activity activity) {
    Intrinsics.checkNotNullParameter(activity, "activity");
    Logger.logger.log("App", new ActivityStoppedLog(activity));
  }
}
