package unnamed;

import android.os.Bundle;

public final class NavigationArgs {
    public final String action;
    public final boolean fromCache;
    public final boolean isFirst;
    public final Bundle extras;

    /**
     * Fields are final, but the Bundle is stored as passed, not copied.
     */
    public NavigationArgs(String str, boolean z, boolean z2, Bundle bundle) {
        this.action = str;
        this.fromCache = z;
        this.isFirst = z2;
        this.extras = bundle;
    }
}
