package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public final class AdsFlagsKt {
    public static final SharedPreferences getAdsPreferences(Context context) {
        // Mode 0 is Context.MODE_PRIVATE, so only this app can read the file.
        return context.getSharedPreferences("google_ads_flags", 0);
    }
}
