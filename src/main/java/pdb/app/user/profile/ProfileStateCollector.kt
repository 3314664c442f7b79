/*
 * Turns profile-state resources into a loading indicator and, on success, passes the data to the
 * fragment's route handler.
 */
package pdb.app.user.profile

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import unnamed.LoadState
import unnamed.Resource
import unnamed.BoardItem

class ProfileStateCollector(
    private val scope: CoroutineScope,
    private val fragment: ProfileDetailFragment,
) {
    suspend fun handleState(resource: Resource<BoardItem>?) {
        // Once the scope is cancelled, incoming states are dropped without touching the UI.
        if (!scope.isActive) return
        // resource must not be null, because the `!!` throws here.
        when (resource!!.state) {
            LoadState.LOADING -> fragment.showLoading()
            else -> {
                // Every non-loading state dismisses loading, but only SUCCESS goes on to routing.
                fragment.dismissLoading()
                if (resource.state == LoadState.SUCCESS) {
                    val data = resource.data
                    fragment.handleRouteResult(data)
                }
            }
        }
    }
}
