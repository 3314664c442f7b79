package unnamed;

/**
 * A page of a paged answer that knows whether it is the last.
 */
public interface Pageable {
    boolean isNoMore();
}
