/*
 * Supplies the save-state log text, onActivitySaveInstanceState plus the activity's simple class
 * name, built each time invoke runs rather than at construction.
 */
package pdb.app.base.common;

import android.app.Activity;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ActivitySaveStateLog extends Lambda<String> implements Function0<String> {
  public final String invoke() {
    return "onActivitySaveInstanceState " + this.activity.getClass().getSimpleName();
  }

  public ActivitySaveStateLog(Activity activity) {
    super(0);
    this.activity = activity;
  }

  public final Activity activity;
}
