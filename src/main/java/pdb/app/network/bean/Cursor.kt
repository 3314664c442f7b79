/*
 * Paging cursor where an empty nextCursor means no further pages, mapped to load states and
 * PagedResult.
 */
package pdb.app.network.bean

import androidx.annotation.Keep
import pdb.app.base.ui.PagedResult
import unnamed.LoadState

@Keep
data class Cursor(val limit: Int, val nextCursor: String) {
  /**
   * Without renaming, this getter would clash with the isNoMore() function on the JVM.
   */
  @get:JvmName("noMore")
  val isNoMore get() = nextCursor.isEmpty()
  fun isNoMore(): Boolean = isNoMore
  fun noMoreElseSuccess() = if (isNoMore) LoadState.NO_MORE else LoadState.SUCCESS
  fun toState() = if (isNoMore) LoadState.EMPTY else LoadState.NONE

  fun <T> toLoadState(list: List<T>) = PagedResult(list, noMoreElseSuccess())
}
