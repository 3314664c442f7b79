/*
 * Forwards get to the delegate's a method; the delegate must be an m78 at runtime, or the cast
 * throws ClassCastException.
 */
package unnamed;

public final class SupplierAdapter implements ItemListOrBuilder {

  public final c1c delegate;

  public SupplierAdapter(c1c delegate) {
    this.delegate = delegate;
  }

  @Override
  public final Object get() {
    return ((m78)delegate).a();
  }
}
