/*
 * Used as a completion callback taking a nullable Throwable, where a non-null value means the save
 * failed.
 */
package pdb.app.profilebase.listdetail

import unnamed.ResultState
import unnamed.LoadState
import unnamed.SubcategoryDetail
import unnamed.successState

// Reverts the saved flag when saving failed, then resets the board state.
internal class SaveRollbackHandler(
    private val detail: SubcategoryDetail,
    private val viewModel: ProfileListDetailViewModel,
) : (Throwable?) -> Unit {
    override fun invoke(throwable: Throwable?) {
        if (throwable != null) {
            detail.updateSavedByMe(false)
            viewModel.mutableDetailState.value = ResultState.successState(detail)
        }
        // The board state goes back to NONE whether or not the save failed.
        viewModel.mutableBoardState.value = LoadState.NONE
    }
}
