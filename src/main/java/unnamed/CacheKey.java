/*
 * Abstract key of attributes and an optional count; DEFAULT is whatever a builder produces with
 * only an empty HashMap set as its attributes.
 */
package unnamed;

import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

public abstract class CacheKey {
    public static final CacheKey DEFAULT = createBuilder().build();

    public abstract Map getAttributes();

    @Nullable
    public abstract Integer getCount();

    public static ConfigBuilder createBuilder() {
        MapBuilder mapBuilder = new MapBuilder();
        mapBuilder.setAttributes(new HashMap());
        return mapBuilder;
    }
}
