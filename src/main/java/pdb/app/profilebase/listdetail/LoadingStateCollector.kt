/*
 * Switches the fragment's status bar as load states arrive: statusBar() while loading,
 * refreshStatusBar() for any other state. Emissions are ignored once the lifecycle is destroyed or
 * the scope is no longer active.
 */
package pdb.app.profilebase.listdetail

import androidx.lifecycle.Lifecycle

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.isActive

import unnamed.LoadState
import unnamed.Resource

class LoadingStateCollector(
    private val lifecycle: Lifecycle,
    private val scope: CoroutineScope,
    private val fragment: ProfileListDetailFragment,
) : FlowCollector<Resource<*>> {
    override suspend fun emit(value: Resource<*>) = with(fragment) {
        if (this@LoadingStateCollector.lifecycle.currentState == Lifecycle.State.DESTROYED) return@with
        if (scope.isActive) {
            if (value.state == LoadState.LOADING) {
                statusBar()
            } else {
                refreshStatusBar()
            }
        }
    }
}
