/*
 * An e64 whose a() hands each caller a new t13 built on the stored ThreadFactory. The no-argument
 * constructor uses a shared w34 named RxNewThreadScheduler.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;

public final class NewThreadScheduler extends e64 {
    public final ThreadFactory threadFactory;

    public static final w34 DEFAULT_FACTORY;

    static {
        // The priority comes from the system property rx2.newthread-priority, defaulting to 5 and
        // clamped to 1..10, so 15 becomes 10 and 0 becomes 1.
        int priority = Math.max(
                1,
                Math.min(
                        10,
                        Integer.getInteger(
                                "rx2.newthread-priority",
                                Thread.NORM_PRIORITY // 5
                        )
                )
        );

        DEFAULT_FACTORY = new w34("RxNewThreadScheduler", priority);
    }

    @Override
    public e64.b a() {
        return new t13(threadFactory);
    }

    public NewThreadScheduler() {
        this(DEFAULT_FACTORY);
    }

    public NewThreadScheduler(ThreadFactory threadFactory) {
        super();
        this.threadFactory = threadFactory;
    }
}
