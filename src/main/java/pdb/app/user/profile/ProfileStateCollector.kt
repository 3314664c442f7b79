package pdb.app.user.profile

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import unnamed.LoadState
import unnamed.Resource
import unnamed.RouteResult

class ProfileStateCollector(
    private val scope: CoroutineScope,
    private val fragment: ProfileDetailFragment,
) {
    /**
     * Does nothing once the scope is cancelled. Every state except LOADING refreshes the fragment,
     * and only SUCCESS passes the route result on.
     */
    suspend fun handleState(g: Resource<RouteResult>?) {
        if (!scope.isActive) return
        when (g!!.state) {
            LoadState.LOADING -> fragment.showLoading()
            else -> {
                ProfileDetailFragment.refreshFromOutside(fragment)
                if (g.state == LoadState.SUCCESS) {
                    val data = g.data
                    ProfileDetailFragment.handleRouteResultFrom(fragment, data)
                }
            }
        }
    }
}
