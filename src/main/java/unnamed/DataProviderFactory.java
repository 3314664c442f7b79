/*
 * Each create call reads the current map from three providers and the config from a fifth, then
 * packs them with the fourth provider, passed as is, into a new ProviderResult2.
 */
package unnamed;

public final class DataProviderFactory implements ItemListOrBuilder {
    public final Provider firstMapProvider;
    public final Provider secondMapProvider;
    public final Provider thirdMapProvider;
    public final Provider defaultProvider;
    public final Provider configProvider;

    public DataProviderFactory(Provider provider, Provider provider2, Provider provider3, Provider provider4, Provider provider5) {
        this.firstMapProvider = provider;
        this.secondMapProvider = provider2;
        this.thirdMapProvider = provider3;
        this.defaultProvider = provider4;
        this.configProvider = provider5;
    }

    @Override
    public final Object create() {
        // If a provider is not the expected type, the casts throw ClassCastException here rather
        // than in the constructor.
        return new ProviderResult2(((MapProvider) this.firstMapProvider).getMap(), ((MapProvider) this.secondMapProvider).getMap(), ((MapProvider) this.thirdMapProvider).getMap(), this.defaultProvider, ((ConfigProvider2) this.configProvider).getConfig());
    }
}
