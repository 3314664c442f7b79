/*
 * Declares four abstract getters that a concrete subclass must implement to supply its components.
 */
package unnamed;

public abstract class AppServices extends da8 {

    public abstract g29 getRemoteSource();

    public abstract n78 getAccountStore();

    public abstract dp8 getCacheStore();

    public abstract gr9 getAnalytics();
}
