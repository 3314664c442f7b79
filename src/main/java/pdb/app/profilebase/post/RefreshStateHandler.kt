/*
 * Resets the state adapter to NONE on every refresh, whatever count is reported.
 */
package pdb.app.profilebase.post

import pdb.app.base.ui.StateAdapter
import unnamed.LoadState

internal class RefreshStateHandler(
  private val stateAdapter: StateAdapter
) : (Int) -> Unit {

  override fun invoke(count: Int) {
    stateAdapter.setState(
      state = LoadState.NONE
    )
  }
}
