/*
 * Provider whose get picks a ScheduledSignalService on every call from a flag value read from
 * FlagRegistry. When the flag is true, the primary service is wrapped in
 * ScheduledSignalServiceImpl together with the scheduled executor. When it is false, the fallback
 * service is returned unwrapped.
 */
package unnamed;

import java.util.concurrent.ScheduledExecutorService;

public final class ScheduledSignalServiceProvider implements ItemListOrBuilder {
    public final Provider primaryProvider;
    public final Provider fallbackProvider;
    public final Provider executorProvider;

    public ScheduledSignalServiceProvider(Provider provider, Provider provider2, Provider provider3) {
        primaryProvider = provider;
        fallbackProvider = provider2;
        executorProvider = provider3;
    }

    @Override
    public final Object get() {
        // Each lazy wrapper is read only in its own branch. The executor provider is queried on
        // every call, even when the fallback branch does not use the executor.
        final LazyProvider lazy = Providers.lazy(primaryProvider);
        final LazyProvider lazy2 = Providers.lazy(fallbackProvider);
        ScheduledExecutorService scheduledExecutorService = (ScheduledExecutorService) executorProvider.get();
        ExperimentFlag experimentFlag = Flags.SIGNAL_SERVICE_FLAG;
        ScheduledSignalService signalService;
        // The flag decides whether the primary service is wrapped with the scheduler
        if ((Boolean) FlagRegistry.getInstance().getValue(experimentFlag)) {
            signalService = new ScheduledSignalServiceImpl((ScheduledSignalService) lazy.get(), scheduledExecutorService);
        } else {
            signalService = (ScheduledSignalService) lazy2.get();
        }
        Checks.checkNotNull(signalService);
        return signalService;
    }
}
