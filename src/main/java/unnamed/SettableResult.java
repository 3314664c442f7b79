/*
 * Exposes a static factory and overrides f and g that only delegate to the u1b versions.
 */
package unnamed;

public final class SettableResult extends u1b {
    public static SettableResult create() {
        return new SettableResult();
    }

    @Override
    public final boolean f(Object obj) {
        return super.f(obj);
    }

    @Override
    public final boolean g(Throwable th) {
        return super.g(th);
    }
}
