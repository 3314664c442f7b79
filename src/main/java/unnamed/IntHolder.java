/*
 * Immutable wrapper for one int value, set at construction.
 */
package unnamed;

/** Holds a primitive int. */
public final class IntHolder {
  public final int value;

  public IntHolder(final int value) {
    this.value = value;
  }

  public final int getValue() {
    return value;
  }
}
