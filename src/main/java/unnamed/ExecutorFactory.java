/*
 * Creates ExecutorServices that all come from newThreadPoolExecutor: fixed-size pools over an
 * unbounded queue whose idle threads may time out.
 */
package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ExecutorFactory implements ExecutorFactoryApi {
    public ExecutorFactory(ExecutorConfig executorConfig) {
    }

    @Override
    public final ExecutorService newSingleThreadExecutor(ThreadFactory threadFactory, int i) {
        return newThreadPoolExecutor(1, threadFactory, 1);
    }

    @Override
    public final ExecutorService newThreadPoolExecutor(int i, ThreadFactory threadFactory, int i1) {
        // Core and maximum size are both i, and because the queue is unbounded, extra tasks wait
        // in it rather than adding threads.
        ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(i, i, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue(), threadFactory);
        // Lets even core threads exit after 60 idle seconds; new ones start when tasks arrive.
        threadPoolExecutor.allowCoreThreadTimeOut(true);
        // Callers get a wrapper that cannot be cast back to ThreadPoolExecutor to resize it.
        return Executors.unconfigurableExecutorService(threadPoolExecutor);
    }

    @Override
    public final ExecutorService newFixedExecutor(int i) {
        return newThreadPoolExecutor(i, Executors.defaultThreadFactory(), 2);
    }
}
