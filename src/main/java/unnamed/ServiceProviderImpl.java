/*
 * Each get call wraps a new result of ServiceFactory.create on the held factory in a fresh
 * ServiceInstance.
 */
package unnamed;

public final class ServiceProviderImpl implements Provider {
    public final ServiceFactory factory;

    public ServiceProviderImpl(ServiceFactory serviceFactory) {
        this.factory = serviceFactory;
    }

    @Override
    public final Object get() {
        return new ServiceInstance(ServiceFactory.create(this.factory), null);
    }
}
