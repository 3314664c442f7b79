/*
 * Sets initState to ERROR; every other UiState field stays unchanged.
 */
package pdb.app.fundation.ai

import unnamed.LoadState
import unnamed.withValue

internal val InitErrorUpdate: ManageAIFriendViewModel.UiState.() -> ManageAIFriendViewModel.UiState = {
    copy(initState = withValue(initState, LoadState.ERROR))
}
