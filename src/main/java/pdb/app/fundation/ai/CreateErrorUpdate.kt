/*
 * Sets createState to ERROR; every other UiState field stays unchanged.
 */
package pdb.app.fundation.ai

import unnamed.LoadState
import unnamed.withValue

internal val CreateErrorUpdate: ManageAIFriendViewModel.UiState.() -> ManageAIFriendViewModel.UiState = {
    copy(createState = withValue(createState, LoadState.ERROR))
}
