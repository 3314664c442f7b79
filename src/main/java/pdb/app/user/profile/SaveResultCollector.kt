/*
 * Handles the result of saving a profile to a collection. Success shows a five-second bottom toast
 * whose label opens the folder picker, an error opens the picker at once, and every other load
 * state is ignored.
 */
package pdb.app.user.profile

import android.view.Gravity
import kotlinx.coroutines.flow.FlowCollector
import pdb.app.base.R
import pdb.app.base.toast.AppToast
import pdb.app.common.collections.PickCollectionArgs
import pdb.app.common.collections.PickCollectionFolderSheet
import pdb.app.wording.R as WordingR
import unnamed.CollectionSource
import unnamed.LoadState

class SaveResultCollector(
    private val fragment: ProfileDetailFragment,
) : FlowCollector<LoadState> {
    override suspend fun emit(value: LoadState) {
        if (value == LoadState.SUCCESS) {
            AppToast.builder()
                .setIconRes(R.drawable.ic_done)
                .setText(fragment.getString(WordingR.string.common_saved_to_default_collection))
                .setGravity(Gravity.BOTTOM)
                .setLabel(fragment.getString(WordingR.string.common_Change))
                .setColorRes(8)
                .setDuration(5000L)
                .setClickListener(
                    PickCollectionToastAction(
                        fragment = fragment,
                    )
                )
                .showIfEnabled()
        } else if (value == LoadState.ERROR) {
            // On error the picker opens right away, using the fragment's parent fragment manager.
            PickCollectionFolderSheet.show(
                fragment.parentFragmentManager,
                PickCollectionArgs(
                    userId = fragment.userContext.getUserId(),
                    source = CollectionSource.PROFILE.text,
                    sourceID = fragment.profileId,
                )
            )
        }
    }
}
