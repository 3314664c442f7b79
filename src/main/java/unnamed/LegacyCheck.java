/*
 * Deprecated single-method interface whose isLegacyEnabled returns a boolean.
 */
package unnamed;

@Deprecated
public interface LegacyCheck {
   @Deprecated
  boolean isLegacyEnabled();
}
