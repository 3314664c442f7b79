/*
 * Immutable pair of ints with a boolean flag; the two factories fix the flag, so callers pass only
 * the ints.
 */
package unnamed;

import androidx.annotation.RequiresApi;

/**
 * Callers must run on API level 21 or higher.
 */
@RequiresApi(21)
public class IntPairWithFlag {
    public final boolean flag;
    public final int first;
    public final int second;

    public IntPairWithFlag(int first, int second, boolean flag) {
        this.first = first;
        this.second = second;
        this.flag = flag;
    }

    public static IntPairWithFlag ofFlagged(int first, int second) {
        return new IntPairWithFlag(first, second, true);
    }

    public static IntPairWithFlag ofUnflagged(int first, int second) {
        return new IntPairWithFlag(first, second, false);
    }
}
