/*
 * Sets loadState to LOADING; every other UiState field stays as it is.
 */
package pdb.app.fundation.ai

import unnamed.LoadState
import unnamed.withValue

internal val DeleteLoadingUpdate: ManageAIFriendViewModel.UiState.() -> ManageAIFriendViewModel.UiState = {
    copy(loadState = withValue(loadState, LoadState.LOADING))
}
