/*
 * A shared i69 whose zza reads fb9.a, forcing fb9 to initialize, then returns foc.g().
 */
package unnamed;

import java.util.List;

public final class EmptyCollectionSupplier implements i69 {
    public static final EmptyCollectionSupplier INSTANCE = new EmptyCollectionSupplier();

    @Override
    public final Object zza() {
        List list = fb9.a;
        return foc.g();
    }
}
