package unnamed

/** A page that reloads its content when its host is pulled to refresh. */
interface Refreshable {
    fun onRefresh() {}
}
