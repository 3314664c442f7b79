/*
 * Supplies a new uda on every get; getInstance obtains the shared instance from vda.a.
 */
package unnamed;

public final class NewInstanceSupplier implements ItemListOrBuilder {

  public static NewInstanceSupplier getInstance() {
    return vda.a();
  }

  @Override
  public final Object get() {
    return new uda();
  }
}
