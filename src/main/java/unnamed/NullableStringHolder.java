/*
 * Abstract base whose three nullable string getters each return null until a subclass overrides
 * them.
 */
package unnamed;

import androidx.annotation.Nullable;

public abstract class NullableStringHolder<T> {

    @Nullable
    public String getFirstString() {
        return null;
    }

    @Nullable
    public String getSecondString() {
        return null;
    }

    @Nullable
    public String getThirdString() {
        return null;
    }
}
