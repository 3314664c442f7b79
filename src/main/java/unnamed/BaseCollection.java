/*
 * Collection base whose size is recomputed by computeSize on every call.
 */
package unnamed;

import java.util.AbstractCollection;

public abstract class BaseCollection<E> extends AbstractCollection<E> implements SizedIterable {
    public abstract int computeSize();

    @Override
    public final int size() {
        return computeSize();
    }
}
