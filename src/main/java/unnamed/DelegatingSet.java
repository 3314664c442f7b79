/*
 * A zxa built from a backing set and a dwa, exposed as a Set, with equals and hashCode routed to
 * v0b.c and v0b.a.
 */
package unnamed;

import java.util.Set;

public class DelegatingSet<T> extends zxa<T> implements Set<T> {
    public DelegatingSet(Set<T> set, dwa<? super T> dwaVar) {
        super(set, dwaVar);
    }

    @Override
    public final boolean equals(Object obj) {
        return v0b.c(this, obj);
    }

    @Override
    public final int hashCode() {
        return v0b.a(this);
    }
}
