/*
 * Carries the outcome of one page load: the items, a LoadState, the creation time, a reset flag
 * and a paging cursor. The companion factories set the state for each case, and isExhausted tells
 * callers when no further page should be requested.
 */
package pdb.app.base.ui

import unnamed.LoadState

data class PagedResult<out T> @JvmOverloads constructor(
        val items: List<T>? = null,
        val state: LoadState = LoadState.NONE,
        val timestamp: Long = System.currentTimeMillis(),
        val reset: Boolean = false,
        val cursor: String? = "CURSOR_NOT_SET"
) {
    companion object {
        /** The companion itself, for callers that reach the factory helpers through EMPTY. */
        val EMPTY: Companion get() = this

        @JvmStatic @JvmOverloads
        fun <T> success(items: List<T>? = null, cursor: String? = "CURSOR_NOT_SET") =
            PagedResult(items, LoadState.SUCCESS, cursor = cursor)

        @JvmStatic fun <T> empty() = PagedResult<T>(emptyList(), LoadState.EMPTY)

        @JvmStatic fun <T> loading() = PagedResult<T>(state = LoadState.LOADING)

        @JvmStatic fun <T> error() = PagedResult<T>(state = LoadState.ERROR)

        @JvmStatic fun <T> none() = PagedResult<T>(state = LoadState.NONE)

        @JvmStatic @JvmOverloads
        fun <T> noMore(items: List<T>? = null) = PagedResult(items, LoadState.NO_MORE)
    }

    /**
     * True for the NO_MORE or EMPTY state, or for an empty but non-null list; null items alone do
     * not count.
     */
    val isExhausted get() = state == LoadState.NO_MORE || state == LoadState.EMPTY || items?.isEmpty() == true

    fun getItemsOrEmpty() = items ?: emptyList()
    override fun toString(): String {
        return "[" + state + "," +
                "size = " + items?.size + "," +
                "reset = " + reset + ", " +
                "" +
                "nt= " + cursor + "]"
    }
}
