/*
 * Carries an action string, two flags and an extras Bundle in final fields set once by the
 * constructor; the Bundle itself is stored by reference.
 */
package unnamed;

import android.os.Bundle;

public final class NavigationArgs {
    public final String action;
    public final boolean fromCache;
    public final boolean isFirst;
    public final Bundle extras;

    public NavigationArgs(String action, boolean fromCache, boolean isFirst, Bundle extras) {
        this.action = action;
        this.fromCache = fromCache;
        this.isFirst = isFirst;
        this.extras = extras;
    }
}
