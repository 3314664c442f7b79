/*
 * Wires a small dependency graph for one ad service instance. The context, ad size and ad unit id
 * are wrapped as instance providers, and three service components plus a final component are each
 * wrapped by Providers.cached, with ServiceFactory supplying their outside dependencies.
 * getInstance returns the final provider's value cast to AdServiceInstance.
 */
package unnamed;

import android.content.Context;

import com.google.android.gms.ads.internal.client.zzq;

public final class AdServiceComponent implements Component {
    public final ServiceFactory component;
    public final Provider adSizeProvider;
    public final Provider adUnitIdProvider;
    public final Provider contextProvider;
    public final Provider firstServiceProvider;
    public final Provider finalProvider;
    public final Provider secondServiceProvider;
    public final AdServiceComponent self = this;
    public final Provider thirdServiceProvider;

    @Override
    public final AdServiceInstance getInstance() {
        return ((AdServiceInstance) this.finalProvider.get());
    }

    public AdServiceComponent(ServiceFactory serviceFactory, Context context, String adUnitId, zzq adSize, AdOptions adOptions) {
        this.component = serviceFactory;
        this.contextProvider = InstanceFactory.of(context);
        this.adSizeProvider = InstanceFactory.of(adSize);
        this.adUnitIdProvider = InstanceFactory.of(adUnitId);
        // Built in dependency order: the third and final providers take the first and second, and
        // the final one also takes the third, so the same provider objects are shared between
        // them.
        this.firstServiceProvider = Providers.cached(new SecondServiceComponent(ServiceFactory.firstServiceDependency(serviceFactory)));
        this.secondServiceProvider = Providers.cached(new DerivedServiceComponent(ServiceFactory.secondServiceDependency(serviceFactory)));
        this.thirdServiceProvider = Providers.cached(new ThirdServiceComponent(this.contextProvider, ServiceFactory.thirdServiceDependency(serviceFactory), ServiceFactory.thirdServiceExtraDependency(serviceFactory), this.firstServiceProvider, this.secondServiceProvider, ServiceConfig.get()));
        this.finalProvider = Providers.cached(new FinalComponent(this.contextProvider, this.adSizeProvider, this.adUnitIdProvider, this.thirdServiceProvider, this.firstServiceProvider, this.secondServiceProvider, ServiceFactory.finalServiceDependency(serviceFactory), ServiceFactory.finalServiceExtraDependency(serviceFactory)));
    }
}
