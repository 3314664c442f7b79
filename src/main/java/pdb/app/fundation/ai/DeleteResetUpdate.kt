/*
 * Sets loadState back to RESET, leaving the rest of UiState unchanged.
 */
package pdb.app.fundation.ai

import unnamed.LoadState
import unnamed.withValue

internal val DeleteResetUpdate: ManageAIFriendViewModel.UiState.() -> ManageAIFriendViewModel.UiState = {
    copy(loadState = withValue(loadState, LoadState.RESET))
}
