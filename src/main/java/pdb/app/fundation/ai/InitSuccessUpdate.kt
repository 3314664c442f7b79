/*
 * Sets initState to SUCCESS; every other UiState field stays unchanged.
 */
package pdb.app.fundation.ai

import unnamed.LoadState
import unnamed.withValue

internal val InitSuccessUpdate: ManageAIFriendViewModel.UiState.() -> ManageAIFriendViewModel.UiState = {
    copy(initState = withValue(initState, LoadState.SUCCESS))
}
