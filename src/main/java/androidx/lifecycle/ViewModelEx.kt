/*
 * Adds a launch shortcut to any ViewModel that runs the block in viewModelScope with
 * CoroutineContexts.defaultElement() added, so it is cancelled when the ViewModel is cleared.
 */
package androidx.lifecycle

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import unnamed.CoroutineContexts

fun ViewModel.launch(
    start: CoroutineStart = CoroutineStart.DEFAULT,
    block: suspend CoroutineScope.() -> Unit,
): Job =
    viewModelScope.launch(
        context = CoroutineContexts.defaultElement(),
        start = start,
        block = block,
    )
