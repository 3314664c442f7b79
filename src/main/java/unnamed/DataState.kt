package unnamed

import kotlinx.coroutines.flow.MutableStateFlow
import pdb.app.base.ui.PagedResult
import pdb.app.network.Result
import pdb.app.network.ResultCursor
import pdb.app.network.bean.Cursor

/**
 * Data with the state of its load and the time it was loaded (0 when not loaded). ResultState,
 * UiState, Resource and LoadResult name the same class; ResultStateKt adds its helpers.
 */
data class DataState<T> @JvmOverloads constructor(
    val data: T? = null,
    val state: LoadState = LoadState.NONE,
    val timestamp: Long = 0L,
) {
    companion object {
        @JvmStatic fun <T> initial(): DataState<T> = DataState()
        @JvmStatic fun <T> ofLoading(): DataState<T> = DataState(null, LoadState.LOADING)
        @JvmStatic fun <T> ofFailed(): DataState<T> = DataState(null, LoadState.ERROR)
        @JvmStatic fun <T> ofSuccess(data: T): DataState<T> = DataState(data, LoadState.SUCCESS, System.currentTimeMillis())
        @JvmStatic fun <T> success(data: T): DataState<T> = ofSuccess(data)
    }
}

typealias ResultState<T> = DataState<T>
typealias UiState<T> = DataState<T>
typealias Resource<T> = DataState<T>
typealias LoadResult<T> = DataState<T>
typealias ValueState<T> = DataState<T>

fun <T> DataState.Companion.idleState(): DataState<T> = ResultStateKt.idleState(this)
fun <T> DataState.Companion.loadingState(): DataState<T> = ResultStateKt.loadingState(this)
fun <T> DataState.Companion.errorState(): DataState<T> = ResultStateKt.errorState(this)
fun <T> DataState.Companion.successState(data: T): DataState<T> = ResultStateKt.successState(this, data)

/* The helpers of ResultStateKt called as Kotlin extensions. */

fun <T> MutableStateFlow<DataState<T>>.setLoading() = ResultStateKt.setLoading(this)
fun <T> MutableStateFlow<DataState<T>>.setError() = ResultStateKt.setError(this)
fun <T> MutableStateFlow<DataState<T>>.setEmpty() = ResultStateKt.setEmpty(this)
fun <T> MutableStateFlow<DataState<T>>.setSuccess(data: T) = ResultStateKt.setSuccess(this, data)
fun <T> MutableStateFlow<DataState<T>>.setData(data: T) = ResultStateKt.setSuccess(this, data)
fun <T> MutableStateFlow<DataState<T>>.isErrorOrLoading(): Boolean = ResultStateKt.isErrorOrLoading(this)
fun <T> MutableStateFlow<DataState<T>>.setLoadingIfNoData() = ResultStateKt.setLoadingIfNoData(this)
fun <T> MutableStateFlow<DataState<T>>.setErrorIfNoData() = ResultStateKt.setErrorIfNoData(this)
fun <T> MutableStateFlow<DataState<T>>.updateData(update: (T) -> Unit) = ResultStateKt.updateData(this, update)
fun <T> MutableStateFlow<T>.transformValue(update: (T) -> T) = ResultStateKt.transformValue(this, update)
fun <T> ResultCursor<T>.cursorState(allResultList: List<*>): LoadState = ResultStateKt.cursorState(this, allResultList)
fun <T> Result<T>.resultState(list: List<*>? = null): LoadState = ResultStateKt.resultState(this, list)
fun <T> MutableStateFlow<DataState<List<T>>>.updateListState(loadState: PagedResult<T>, receiverList: MutableList<T>): PagedResult<T> =
    ResultStateKt.updateListState(this, loadState, receiverList)

/** Puts the page into [receiverList], publishes the whole list with its state, returns the page. */
fun <T> MutableStateFlow<DataState<List<T>>>.update(loadState: PagedResult<T>, receiverList: MutableList<T>): PagedResult<T> =
    ResultStateKt.updateListState(this, loadState, receiverList)

/** The page [items] with NO_MORE when this cursor is the last one, else SUCCESS. */
fun <T> Cursor.toLoadState(items: List<T>): PagedResult<T> =
    PagedResult(items, if (isNoMore) LoadState.NO_MORE else LoadState.SUCCESS)

/** The state of a page as the list screens name it: the state of [allResultList] under this cursor. */
fun <T> pdb.app.network.ResultCursor<T>.toLoadState(allResultList: List<*>): LoadState = cursorState(allResultList)
