/*
 * get pairs the DirectExecutor scope with a supplier from the second provider, which must be a
 * SupplierFactory; get does not use the first provider.
 */
package unnamed;

public final class ProviderPair implements ItemListOrBuilder {
    public final Provider first;
    public final Provider second;

    public ProviderPair(Provider provider, Provider provider2) {
        this.first = provider;
        this.second = provider2;
    }

    @Override
    public final Object get() {
        Scope scope = DirectExecutor.a;
        Checks.checkNotNull(scope);
        Supplier obj = ((SupplierFactory) this.second).getSupplier();
        return new ProviderResult(scope, obj);
    }
}
