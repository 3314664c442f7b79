/*
 * Each call resets the state adapter to LoadState.NONE and ignores the position argument.
 */
package pdb.app.profilebase.comment

import kotlin.jvm.internal.Lambda
import pdb.app.base.ui.StateAdapter
import unnamed.LoadState

class StateResetCallback(
    private val stateAdapter: StateAdapter
) : Lambda<Unit>(1), Function1<Int, Unit> {

    override fun invoke(position: Int) {
        stateAdapter.setState(LoadState.NONE)
    }
}
