/*
 * Shows the IRL new-feature sheet and returns true, or returns false without showing it when the
 * per-user flag in ConfigManager.store is already true.
 */
package pdb.app

import androidx.fragment.app.FragmentActivity
import pdb.app.common.UserContext
import pdb.app.common.featured.FeatureInfo
import pdb.app.common.featured.NewFeatureSheet
import pdb.app.network.IRLSettings
import unnamed.ActivityTracker
import unnamed.ConfigManager

class ShowNewFeatureSheet(private val activity: HomeActivity) {
    suspend operator fun invoke(settings: IRLSettings): Boolean {
        // The key is per user, so user 42 gives NewFeatureIRL42.
        val key = "NewFeatureIRL${UserContext.currentUserId}"
        if (ConfigManager.store.getBoolean(key, false)) return false

        // Uses the top tracked activity's fragment manager if it is a FragmentActivity, and this
        // activity's otherwise.
        val hostFragmentManager = (ActivityTracker.topActivity() as? FragmentActivity)
            ?.supportFragmentManager
            ?: activity.supportFragmentManager

        // The key goes along with the sheet content, and the image link is null when no url config
        // is present.
        NewFeatureSheet.Launcher.show(
            hostFragmentManager, FeatureInfo(
                activity.userContext.getConfigsFlow().value.urlConfig?.irlFeatureImageLink,
                R.drawable.img_irl_teaser_big,
                activity.getString(R.string.irl_feature_title),
                activity.getString(R.string.irl_feature_desc),
                "home/me",
                key,
            )
        )
        return true
    }
}
