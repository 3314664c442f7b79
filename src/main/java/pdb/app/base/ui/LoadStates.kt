/*
 * Gives many caller-facing names to a few LoadStateKt helpers: success, fromList, fromFlag,
 * loading, none, error, empty, noMore and copyInto. Each factory passes the PagedResult companion
 * on as the receiver.
 */
package pdb.app.base.ui

/* The load-state helpers of LoadStateKt as Kotlin extensions, under the names callers use. */

typealias LoadResult<T> = PagedResult<T>
/**
 * Both aliases are PagedResult itself, so values pass between them without conversion.
 */
typealias PageResult<T> = PagedResult<T>

/**
 * With no argument this is a success carrying an empty list.
 */
fun <T> PagedResult.Companion.success(data: List<T> = emptyList()): PagedResult<T> = LoadStateKt.success(this, data)
fun <T> PagedResult.Companion.loaded(data: List<T>): PagedResult<T> = LoadStateKt.success(this, data)
/**
 * A success with an empty list; it carries no cached data itself.
 */
fun <T> PagedResult.Companion.fromCache(): PagedResult<T> = LoadStateKt.success(this, emptyList<T>())
fun <T> PagedResult.Companion.fromList(list: List<T>?): PagedResult<T> = LoadStateKt.fromList(this, list)
fun <T> PagedResult.Companion.fromFlag(flag: Boolean): PagedResult<T> = LoadStateKt.fromFlag(this, flag)
fun <T> PagedResult.Companion.loading(): PagedResult<T> = LoadStateKt.loading(this)
fun <T> PagedResult.Companion.none(): PagedResult<T> = LoadStateKt.none(this)
fun <T> PagedResult.Companion.error(): PagedResult<T> = LoadStateKt.error(this)
fun <T> PagedResult.Companion.failed(): PagedResult<T> = LoadStateKt.error(this)
fun <T> PagedResult.Companion.empty(): PagedResult<T> = LoadStateKt.empty(this)
/**
 * With no argument it passes null data, like noMoreData, noMoreResult and finished below.
 */
fun <T> PagedResult.Companion.noMore(data: List<T>? = null): PagedResult<T> = LoadStateKt.noMore(this, data)
fun <T> PagedResult.Companion.noMoreOf(data: List<T>?): PagedResult<T> = LoadStateKt.noMore(this, data)
fun <T> PagedResult.Companion.noMoreData(): PagedResult<T> = LoadStateKt.noMore(this, null)
fun <T> PagedResult.Companion.noMoreResult(): PagedResult<T> = LoadStateKt.noMore(this, null)
fun <T> PagedResult.Companion.finished(): PagedResult<T> = LoadStateKt.noMore(this, null)
/**
 * SuccessDefault maps to success with an empty list.
 */
fun <T> PagedResult.Companion.LoadStateSuccessDefault(): PagedResult<T> = LoadStateKt.success(this, emptyList<T>())
/**
 * HasNextDefault maps to none.
 */
fun <T> PagedResult.Companion.LoadStateHasNextDefault(): PagedResult<T> = LoadStateKt.none(this)
fun <T> PagedResult.Companion.LoadStateLoadingDefault(): PagedResult<T> = LoadStateKt.loading(this)
/**
 * HasErrorDefault is the same as error and failed.
 */
fun <T> PagedResult.Companion.LoadStateHasErrorDefault(): PagedResult<T> = LoadStateKt.error(this)

/** Puts this page into [receiverList] (cleared first on a reset) and returns the state to show. */
fun <T> PagedResult<T>.copyInto(receiverList: MutableList<in T>): LoadState = LoadStateKt.copyInto(this, receiverList)
