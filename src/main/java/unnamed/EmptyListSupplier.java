/*
 * A shared i69 whose zza reads fb9.a, forcing fb9 to initialize, then returns wtc.c().
 */
package unnamed;

import java.util.List;

public final class EmptyListSupplier implements i69 {
    public static final EmptyListSupplier INSTANCE = new EmptyListSupplier();

    @Override
    public final Object zza() {
        List list = fb9.a;
        return wtc.c();
    }
}
