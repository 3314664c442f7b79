/*
 * Creates one xea eagerly when the class loads and always returns that same instance.
 */
package unnamed;

public final class SingletonHolder {

  public static final xea INSTANCE = new xea();

  public static xea getInstance() {
    return INSTANCE;
  }
}
