/*
 * Shared function that maps a String to a new StringWrapper, and null to null.
 */
package unnamed;

public final class StringToWrapperFunction implements Function {
  public static final StringToWrapperFunction INSTANCE =
      new StringToWrapperFunction();

  @Override
  public final Object apply(Object obj) {
    String str = (String) obj;
    return str == null ? null : new StringWrapper( str);
  }
}
