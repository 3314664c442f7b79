/*
 * Supplies the base URL for share links. It reads the share domain from FeatureFlags, falls back
 * to a fixed default when that is null, logs the chosen value and returns it.
 */
package unnamed;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

public final class DomainSupplier extends Lambda<String> implements Function0<String> {
    public static final DomainSupplier INSTANCE = new DomainSupplier();

    @Override
    public final String invoke() {
        String domain = FeatureFlags.INSTANCE.getShareDomain();
        if(domain == null) {
            domain = "https://www.links.example";
        }
        Logger.info("NET", "init share domain " + domain);
        return domain;
    }

    public DomainSupplier() {
        super(0);
    }
}
