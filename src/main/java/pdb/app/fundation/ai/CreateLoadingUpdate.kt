/*
 * Sets createState to LOADING, leaving every other UiState field unchanged.
 */
package pdb.app.fundation.ai

import unnamed.LoadState
import unnamed.withValue

internal val CreateLoadingUpdate: ManageAIFriendViewModel.UiState.() -> ManageAIFriendViewModel.UiState = {
    copy(createState = withValue(createState, LoadState.LOADING))
}
