/*
 * Sets loadState to ERROR; the delete steps use loadState, not createState.
 */
package pdb.app.fundation.ai

import unnamed.LoadState
import unnamed.withValue

internal val DeleteErrorUpdate: ManageAIFriendViewModel.UiState.() -> ManageAIFriendViewModel.UiState = {
    copy(loadState = withValue(loadState, LoadState.ERROR))
}
