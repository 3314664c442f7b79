/*
 * Registers an observable and listener class pair, with null as the third base argument, and keeps
 * an xdb registry.
 */
package unnamed;

public final class ProxyHolder extends BaseRegistration {

  public final xdb registry;

  public ProxyHolder(Class observableClass, Class listenerClass, xdb registry) {
    super(observableClass, listenerClass, null);
    this.registry = registry;
  }
}
