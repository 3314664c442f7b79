/*
 * Reacts to the load state of a save to a subcategory. Success shows a bottom toast whose Change
 * action opens the folder picker through ChangeCollectionListener, and an error opens that picker
 * directly from the parent fragment manager. Any other state is ignored.
 */
package pdb.app.profilebase.listdetail

import android.view.Gravity
import kotlinx.coroutines.flow.FlowCollector
import pdb.app.base.R
import pdb.app.base.toast.AppToast
import pdb.app.common.collections.PickCollectionArgs
import pdb.app.common.collections.PickCollectionFolderSheet
import pdb.app.wording.R as WordingR
import unnamed.TargetType
import unnamed.LoadState

internal class SaveResultCollector(
    private val fragment: ProfileListDetailFragment,
    private val subCategoryId: String,
) : FlowCollector<LoadState> {

    override suspend fun emit(value: LoadState) {
        handleResult(value)
    }


    private fun handleResult(result: LoadState) {
        // Only SUCCESS and ERROR act; every other state falls through with no effect.
        if (result == LoadState.SUCCESS) showSuccessToast()
        else if (result == LoadState.ERROR) requestPicker()
    }

    private fun showSuccessToast() {
        // The toast lasts five seconds and is shown only if the enabled check in showIfEnabled
        // passes.
        AppToast.create()
            .setIconRes(R.drawable.ic_done)
            .setText(
                fragment.getString(
                    WordingR.string.common_saved_to_default_collection
                )
            )
            .setGravity(Gravity.BOTTOM)
            .setLabel(
                fragment.getString(
                    WordingR.string.common_Change
                )
            )
            .setColorRes(8)
            .setDuration(5000L)
            .setClickListener(
                ChangeCollectionListener(
                    fragment,
                    subCategoryId
                )
            )
            .showIfEnabled()
    }

    private fun requestPicker() {
        // Uses the parent fragment manager, while the toast's Change path takes the activity's
        // support fragment manager.
        PickCollectionFolderSheet.show(
            fragment.parentFragmentManager,
            PickCollectionArgs(
                fragment.userContext.getUserId(),
                TargetType.SUBCATEGORY.text,
                subCategoryId
            )
        )
    }
}
