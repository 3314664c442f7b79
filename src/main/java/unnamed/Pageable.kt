package unnamed

/** Data of one page of a paged list. */
interface Pageable {
    /** True when no page follows this one. */
    fun isNoMore(): Boolean
}
