/*
 * Toast click handler that opens the collection folder picker for a subcategory, letting the user
 * choose another folder for a save.
 */
package pdb.app.profilebase.listdetail

import android.app.Activity
import android.view.View
import androidx.fragment.app.FragmentActivity
import pdb.app.common.collections.PickCollectionArgs
import pdb.app.common.collections.PickCollectionFolderSheet
import unnamed.TargetType
import unnamed.ToastClickListener

internal class ChangeCollectionListener(
    private val fragment: ProfileListDetailFragment,
    private val subCategoryId: String,
) : ToastClickListener {

    override fun onClick(view: View, activity: Activity) {
        // The picker sheet needs a support fragment manager, so a click from a plain Activity does
        // nothing.
        if (activity !is FragmentActivity) return
        PickCollectionFolderSheet.show(
            fm = activity.supportFragmentManager,
            args = PickCollectionArgs(
                userId = fragment.userContext.getUserId(),
                source = TargetType.SUBCATEGORY.text,
                sourceID = subCategoryId,
            ),
        )
    }
}
