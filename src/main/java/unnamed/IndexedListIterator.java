/*
 * A two-way list iterator over a fixed size, whose subclasses only supply elementAt. The cursor
 * index sits between elements, from 0 to size.
 */
package unnamed;

import java.util.NoSuchElementException;

public abstract class IndexedListIterator<E> extends h35<E> {
    public final int size;
    public int index;

    public IndexedListIterator(int size, int position) {
        fh3.r(position, size);
        this.size = size;
        this.index = position;
    }

    public abstract E elementAt(int index);

    @Override
    public final boolean hasNext() {
        return index < size;
    }

    @Override
    public final boolean hasPrevious() {
        return index > 0;
    }

    @Override
    public final E next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        return elementAt(index++);
    }

    @Override
    public final int nextIndex() {
        return index;
    }

    @Override
    public final E previous() {
        if (!hasPrevious()) {
            throw new NoSuchElementException();
        }
        return elementAt(--index);
    }

    @Override
    public final int previousIndex() {
        return index - 1;
    }
}
