package unnamed

/** A view that can show that it is loading. */
interface Loadable {
    fun setLoading(loading: Boolean)
}
