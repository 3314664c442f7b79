package pdb.app

import androidx.fragment.app.FragmentActivity
import pdb.app.common.UserContext
import pdb.app.common.featured.FeatureInfo
import pdb.app.common.featured.NewFeatureSheet
import pdb.app.network.IRLSettings
import unnamed.ActivityTracker
import unnamed.ConfigManager

class ShowNewFeatureSheet(private val activity: HomeActivity) {
    suspend operator fun invoke(settings: IRLSettings) {
        // The key is per user and is also passed in FeatureInfo; once it is stored as true, this
        // user never sees the sheet again.
        val key = "NewFeatureIRL${UserContext.currentUserId()}"
        if (ConfigManager.store.getBoolean(key, false)) return

        // Shows over the frontmost FragmentActivity if there is one, else over this activity.
        val hostFragmentManager = (ActivityTracker.topActivity() as? FragmentActivity)
            ?.supportFragmentManager
            ?: activity.supportFragmentManager

        NewFeatureSheet.launcher.show(
            hostFragmentManager, FeatureInfo(
                image = activity.userContext.configsFlow.value.urlConfig?.irlFeatureImageLink,
                placeHolder = R.drawable.img_irl_teaser_big,
                title = activity.getString(R.string.irl_feature_title),
                desc = activity.getString(R.string.irl_feature_desc),
                button = "home/me",
                key = key,
            )
        )
    }
}
