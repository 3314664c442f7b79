/*
 * Wraps the DataState extension helpers as plain functions that take the receiver first. Each body
 * only calls the matching extension, which forwards to ResultStateKt, so the behaviour lives
 * there.
 */
package unnamed

import kotlinx.coroutines.flow.MutableStateFlow

/* The DataState helpers called as plain functions: setSuccess(flow, data). */

fun <T> setLoading(flow: MutableStateFlow<DataState<T>>) = flow.setLoading()
/**
 * Inside each body, the receiver-call form selects the extension rather than the plain function of
 * the same name, so these calls do not recurse.
 */
fun <T> setError(flow: MutableStateFlow<DataState<T>>) = flow.setError()
fun <T> setEmpty(flow: MutableStateFlow<DataState<T>>) = flow.setEmpty()
fun <T> setSuccess(flow: MutableStateFlow<DataState<T>>, data: T) = flow.setSuccess(data)
fun <T> setLoadingIfNoData(flow: MutableStateFlow<DataState<T>>) = flow.setLoadingIfNoData()
fun <T> setErrorIfNoData(flow: MutableStateFlow<DataState<T>>) = flow.setErrorIfNoData()

fun <T> idleState(companion: DataState.Companion): DataState<T> = companion.idleState()
fun <T> errorState(companion: DataState.Companion): DataState<T> = companion.errorState()
fun <T> successState(companion: DataState.Companion, data: T): DataState<T> = companion.successState(data)

/**
 * The list argument defaults to null, as in the extension.
 */
fun <T> resultState(result: pdb.app.network.Result<T>, list: List<*>? = null): LoadState = result.resultState(list)
fun <T> cursorState(cursor: pdb.app.network.ResultCursor<T>, list: List<*>): LoadState = cursor.cursorState(list)
