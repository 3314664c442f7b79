/*
 * Holds one shared empty iterator and one shared empty iterable, each created once at class load
 * and returned by its getter.
 */
package unnamed;

import java.util.Iterator;

public final class EmptyIterators {
    public static final Iterator emptyIterator = new EmptyIterator();
    public static final Iterable emptyIterable = new EmptyIterable();

    public static Iterable getEmptyIterable() {
        return emptyIterable;
    }

    public static Iterator getEmptyIterator() {
        return emptyIterator;
    }
}
