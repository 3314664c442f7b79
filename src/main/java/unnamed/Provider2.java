/*
 * Generic supplier with one method, get, which takes no arguments and returns a T.
 */
package unnamed;

public interface Provider2<T> {
    T get();
}
