/*
 * Parses a flag's raw value as a Long, logging an error and returning null when the value isn't a
 * valid long.
 */
package unnamed;

import android.util.Log;

public final class LongPhenotypeFlag extends k6c {
    public LongPhenotypeFlag(b5c source, String str, Long l, boolean z) {
        super(source, str, l, true, null);
    }

    /**
     * Example: "42" gives 42L, while "4x" or null throws NumberFormatException inside and yields
     * null.
     */
    @Override
    public final Object a(Object obj) {
        Long lValueOf = null;
        try {
            lValueOf = Long.parseLong((String) obj);
        } catch (NumberFormatException unused) {
            Log.e("PhenotypeFlag", "Invalid long value for " + super.c() + ": " + ((String) obj));
            return null;
        }
        return lValueOf;
    }
}
