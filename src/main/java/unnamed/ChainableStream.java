/*
 * Extends aa4 with take and skip, each returning an aa4 by count.
 */
package unnamed;

public interface ChainableStream<T extends Object> extends aa4<T> {

  aa4<T> take(int count);

    aa4<T> skip(int count);
}
