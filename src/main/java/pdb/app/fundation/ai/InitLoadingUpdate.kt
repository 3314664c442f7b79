/*
 * Sets initState to LOADING; every other UiState field stays unchanged.
 */
package pdb.app.fundation.ai

import unnamed.LoadState
import unnamed.withValue

internal val InitLoadingUpdate: ManageAIFriendViewModel.UiState.() -> ManageAIFriendViewModel.UiState = {
    copy(initState = withValue(initState, LoadState.LOADING))
}
