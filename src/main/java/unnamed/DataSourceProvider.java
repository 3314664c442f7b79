/*
 * On each call, takes a data source from the second dependency and wraps a deferred call to it in
 * a new object.
 */
package unnamed;

public final class DataSourceProvider implements m0c {

    public final u78 repository;

    public final c1c provider;

    public DataSourceProvider(u78 repository, c1c provider) {
        this.repository = repository;
        this.provider = provider;
    }

    @Override
    public final Object a() {
        fi8 dataSource = ((x98) this.provider).b();
        // The lambda delays dataSource.zza() until the wrapper invokes it.
        return new bp8((ok8) () -> dataSource.zza(), an7.f);
    }
}
