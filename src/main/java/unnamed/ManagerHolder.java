/*
 * Keeps one lazily created gc3 shared across the process, built on the first request from the
 * application context when one exists, else from the given context.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ManagerHolder {

  public static final ManagerHolder INSTANCE = new ManagerHolder();
  @Nullable
  public gc3 manager = null;

  @NonNull
  public static gc3 getManager(@NonNull Context context) {
    ManagerHolder instance = INSTANCE;
    return instance.createManager(context);
  }

  /**
   * Synchronized so that concurrent first calls create only one gc3; later calls ignore their
   * context argument.
   */
  @NonNull
  public final synchronized gc3 createManager(@NonNull Context context) {
    if (this.manager == null) {
      Context conCon = context.getApplicationContext() != null ? context.getApplicationContext() : context;
      this.manager = new gc3(conCon);
    }
    return this.manager;
  }
}
