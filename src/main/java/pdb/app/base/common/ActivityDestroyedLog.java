/*
 * Supplies the destruction log text, onActivityDestroyed plus the activity's simple class name,
 * built each time invoke runs rather than at construction.
 */
package pdb.app.base.common;

import android.app.Activity;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ActivityDestroyedLog extends Lambda<String> implements Function0<String> {
  public final String invoke() {
    return "onActivityDestroyed " + this.activity.getClass().getSimpleName();
  }

  public ActivityDestroyedLog(Activity activity) {
    super(0);
    this.activity = activity;
  }

  public final Activity activity;
}
