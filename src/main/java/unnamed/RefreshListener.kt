package unnamed

/** A page of a tabbed screen that can bring its list back to the top. */
interface RefreshListener {
    fun scrollToTop()
}
