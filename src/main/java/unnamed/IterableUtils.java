/*
 * Turns an Iterable into a Collection or an array, reusing the object itself when it already is a
 * Collection.
 */
package unnamed;

import java.util.Collection;

public final class IterableUtils {
    public static <E> Collection<E> toCollection(Iterable<E> iterable) {
        // A Collection comes back as the same instance, so changes to the result affect the
        // caller's object.
        return iterable instanceof Collection ? (Collection) iterable : uh2.i(iterable.iterator());
    }

    public static Object[] toObjectArray(Iterable<?> iterable) {
        return toCollection(iterable).toArray();
    }

    public static <T> T getFirstOrDefault(Iterable<? extends T> iterable, T t) {
        return q42.g(iterable.iterator(), t);
    }

    public static <T> T[] toTypedArray(Iterable<? extends T> iterable, T[] array) {
        return toCollection(iterable).toArray(array);
    }
}
