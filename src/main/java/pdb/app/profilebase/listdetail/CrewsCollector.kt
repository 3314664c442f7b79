/*
 * Pushes each emitted pair of crew items and load state into the crews pager: the state drives the
 * pager layout, and a non-null list replaces the adapter's items.
 */
package pdb.app.profilebase.listdetail

import androidx.lifecycle.Lifecycle
import kotlinx.coroutines.flow.FlowCollector
import unnamed.ListItem
import unnamed.LoadState

internal class CrewsCollector(
    private val lifecycle: Lifecycle,
    private val pager: ProfileListDetailFragment.CrewsPager,
) : FlowCollector<Pair<List<ListItem>?, LoadState>> {

    override suspend fun emit(value: Pair<List<ListItem>?, LoadState>) {
        // Ignore values that arrive once the lifecycle is destroyed.
        if (lifecycle.currentState == Lifecycle.State.DESTROYED) return

        // The pager's layout must already be set while collecting, or the non-null assertion
        // throws.
        pager.layout!!.setCurrentState(value.second)
        // A null list keeps the current items while the state still updates.
        value.first?.let {
            pager.adapterOf.replaceItems(it)
        }
    }

}
