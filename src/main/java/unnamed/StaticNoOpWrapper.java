/*
 * Passes its delegate to the superclass constructor and answers false from j(). Its static helper
 * always throws.
 */
package unnamed;

public final class StaticNoOpWrapper extends mec {
  public StaticNoOpWrapper(vfc delegate) {
    super(delegate);
  }

  /**
   * Both arguments are ignored, and despite its String return type this method never returns
   * normally.
   */
  public static final String unsupportedOperation(String op, String id) {
    throw new SecurityException("This implementation should not be used.");
  }

  @Override
  public final boolean j() {
    return false;
  }

}
