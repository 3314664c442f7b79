package unnamed;

import androidx.annotation.RequiresApi;

/**
 * Two ints plus a flag. The factories only fix the flag: ofFlagged(3, 4) has flag true,
 * ofUnflagged(3, 4) has flag false.
 */
@RequiresApi(21)
public class IntPairWithFlag {
    public final boolean flag;
    public final int first;
    public final int second;

    public IntPairWithFlag(int i, int i2, boolean z) {
        this.first = i;
        this.second = i2;
        this.flag = z;
    }

    public static IntPairWithFlag ofFlagged(int i, int i2) {
        return new IntPairWithFlag(i, i2, true);
    }

    public static IntPairWithFlag ofUnflagged(int i, int i2) {
        return new IntPairWithFlag(i, i2, false);
    }
}
