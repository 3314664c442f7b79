/*
 * A toast click handler that opens the collection folder picker for this profile, so the user can
 * choose another folder.
 */
package pdb.app.user.profile

import android.app.Activity
import android.view.View
import androidx.fragment.app.FragmentActivity
import pdb.app.common.collections.PickCollectionArgs
import pdb.app.common.collections.PickCollectionFolderSheet
import unnamed.CollectionSource
import unnamed.ToastClickListener

class PickCollectionToastAction(
    private val fragment: ProfileDetailFragment,
) : ToastClickListener {
    override fun onClick(v: View, activity: Activity) {
        // The sheet needs a support fragment manager, so clicks from any other activity type do
        // nothing.
        if (activity !is FragmentActivity) return
        PickCollectionFolderSheet.show(
            activity.supportFragmentManager,
            PickCollectionArgs(
                userId = fragment.userContext.getUserId(),
                source = CollectionSource.PROFILE.text,
                sourceID = fragment.profileId,
            )
        )
    }
}
