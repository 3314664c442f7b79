package unnamed;

/**
 * A page of a paged answer: how many items it holds and whether it is the last.
 */
public interface PagedData extends Pageable {
    @Override
    boolean isNoMore();

    int count();
}
