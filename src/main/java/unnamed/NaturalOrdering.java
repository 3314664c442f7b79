/*
 * Singleton ordering that compares values by their own compareTo, rejecting nulls through
 * ObjectsHelper. readResolve makes deserialization return INSTANCE. The null-first and null-last
 * variants are built once by the superclass and cached in transient fields, and reverse returns
 * the shared ReverseOrdering instance.
 */
package unnamed;

import java.io.Serializable;

public final class NaturalOrdering extends Ordering<Comparable<?>> implements Serializable {
    public static final NaturalOrdering INSTANCE = new NaturalOrdering();
    private static final long serialVersionUID = 0;
    public transient Ordering<Comparable<?>> nullsFirstCache;
    public transient Ordering<Comparable<?>> nullsLastCache;

    @Override
    public int compare(Comparable<?> comparable, Comparable<?> comparable2) {
        Comparable<?> comparable3 = comparable;
        Comparable<?> comparable4 = comparable2;
        ObjectsHelper.requireNonNull(comparable3);
        ObjectsHelper.requireNonNull(comparable4);
        // The raw cast lets two wildcard Comparables be compared, so values of mismatched types
        // fail at runtime with ClassCastException.
        return ((Comparable) comparable3).compareTo(comparable4);
    }

    private Object readResolve() {
        return INSTANCE;
    }

    @Override
    public <S extends Comparable<?>> Ordering<S> nullsFirst() {
        // Built on the first call and reused afterwards.
        Ordering ordering = this.nullsFirstCache;
        if (ordering == null) {
            Ordering nullsFirst = super.nullsFirst();
            this.nullsFirstCache = nullsFirst;
            return nullsFirst;
        }
        return ordering;
    }

    @Override
    public <S extends Comparable<?>> Ordering<S> nullsLast() {
        Ordering ordering = this.nullsLastCache;
        if (ordering == null) {
            Ordering nullsLast = super.nullsLast();
            this.nullsLastCache = nullsLast;
            return nullsLast;
        }
        return ordering;
    }

    @Override
    public <S extends Comparable<?>> Ordering<S> reverse() {
        return (Ordering<S>) (Ordering) ReverseOrdering.INSTANCE;
    }

    @Override
    public String toString() {
        return "Ordering.natural()";
    }
}
