/*
 * Exposes one string value that implementations may return as null.
 */
package unnamed;

import androidx.annotation.Nullable;

public interface NullableValue {
  @Nullable
  String getValue();
}
