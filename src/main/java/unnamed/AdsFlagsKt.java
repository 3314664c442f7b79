package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public final class AdsFlagsKt {
    public static final SharedPreferences getAdsPreferences(Context context) {
        // Only this app can read the file.
        return context.getSharedPreferences("google_ads_flags", Context.MODE_PRIVATE);
    }
}
