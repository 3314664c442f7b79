/*
 * Sets createState to SUCCESS, leaving every other UiState field unchanged.
 */
package pdb.app.fundation.ai

import unnamed.LoadState
import unnamed.withValue

internal val CreateSuccessUpdate: ManageAIFriendViewModel.UiState.() -> ManageAIFriendViewModel.UiState = {
    copy(createState = withValue(createState, LoadState.SUCCESS))
}
