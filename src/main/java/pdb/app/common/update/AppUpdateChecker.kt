/*
 * Decides whether to show an update sheet and shows it on the activity currently in front. There
 * are two sources of update data. start() listens for app events carrying JSON, and checkAppUpdate
 * builds an update from an AppUpdateConfig. Both skip non-forced updates shown too recently,
 * judged by the "appUpdateShowedTime" value in ConfigManager, which this code reads but never
 * writes. A forced update from checkAppUpdate is kept in currentUpdate so showPendingUpdate can
 * show it again later.
 */
package pdb.app.common.update

import android.app.Activity
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.withContext
import pdb.app.network.AppUpdateConfig
import unnamed.ActivityTracker
import unnamed.AppContext
import unnamed.AppEvents
import unnamed.ConfigManager
import unnamed.JsonParser
import unnamed.Logger

/**
 * fromUser controls whether internal updates received by start() may be shown.
 */
class AppUpdateChecker(
    val activity: FragmentActivity,
    private val fromUser: Boolean
) {

    /**
     * Suspends while it collects the event flow, so each Bundle event is handled in turn for as
     * long as the flow keeps emitting.
     */
    suspend fun start() {
        AppEvents.events().filterIsInstance<Bundle>().collect { event ->
            if (activity.lifecycle.currentState == Lifecycle.State.DESTROYED) return@collect
            try {
                val json = event.getString("AndroidReleasedAppUpdate")
                val update = withContext(Dispatchers.IO) {
                    JsonParser.instance().fromJson(json, AndroidAppUpdate::class.java)
                }
                Logger.d { json }
                // Internal updates appear only when the user started the check.
                if (update.isInternal && !fromUser) return@collect
                if (!update.isForce) {
                    // The gap is in minutes, so 30 gives 1,800,000 ms. With the default stored
                    // time of 0, any gap passes.
                    val displayGapMs = update.displayGapMin * 60000L
                    val now = System.currentTimeMillis()
                    val lastShowed = ConfigManager.instance().getLong("appUpdateShowedTime", 0L)
                    if (now - lastShowed < displayGapMs) return@collect
                }
                val currentVersionCode = activity.packageManager.getPackageInfo(activity.packageName, 0).versionCode
                // The sheet goes on whichever FragmentActivity is current, which may not be
                // `activity`.
                if (update.versionCode > currentVersionCode) {
                    (ActivityTracker.currentActivity() as? FragmentActivity)?.let { fa ->
                        fa.supportFragmentManager?.let { fm ->
                            AppUpdateSheet.show(fm, update)
                        }
                    }
                }
            } catch (e: Throwable) {
                // Any failure, such as a missing or unparsable JSON string, drops only this event.
                Logger.e(throwable = e)
            }
        }
    }

    companion object {

        /**
         * Holds the latest forced update so it can be shown again on another activity.
         */
        private var currentUpdate: AndroidAppUpdate? = null

        suspend fun checkAppUpdate(config: AppUpdateConfig) {
            val update = withContext(Dispatchers.Default) {
                val context = AppContext.context
                val pm = context.packageManager
                val pkgName = context.packageName
                val currentVersionCode = pm.getPackageInfo(pkgName, 0).versionCode
                // Forced wins over optional. A forced update skips the display-gap check below.
                val forceUpgrade = config.forceUpdateVersion > currentVersionCode
                val hasUpgrade = config.optionalUpdateVersion > currentVersionCode
                if (!forceUpgrade && !hasUpgrade) return@withContext null

                if (!forceUpgrade) {
                    val displayGapMs = config.minDisplayInterval * 60000L
                    val now = System.currentTimeMillis()
                    val lastShowed = ConfigManager.instance().getLong("appUpdateShowedTime", 0L)
                    if (now - lastShowed < displayGapMs) return@withContext null
                }

                // Takes the higher of the two targets. For example, force 120 and optional 125
                // give 125.
                val versionCode = maxOf(config.forceUpdateVersion, config.optionalUpdateVersion)

                // When forced, the forced notes come first, followed by a blank line and then the
                // optional notes.
                val content = buildString {
                    if (forceUpgrade && !config.forceUpdateContent.isNullOrEmpty()) {
                        append(config.forceUpdateContent).append("\n\n")
                    }
                    append(config.optionalUpdateContent)
                }

                AndroidAppUpdate(
                    versionCode,
                    content,
                    config.title,
                    config.updateActionURL,
                    forceUpgrade,
                    false,
                    config.minDisplayInterval
                )
            } ?: return

            (ActivityTracker.currentActivity() as? FragmentActivity)?.let { fa ->
                if (update.isForce) {
                    currentUpdate = update
                }

                val fm = fa.supportFragmentManager
                // Reuse a sheet that is already shown; if there is none or it fails, show a new one
                (fm.findFragmentByTag(AppUpdateSheet::class.simpleName) as? AppUpdateSheet)
                    ?.runCatching { showUpdate(update) }
                    ?.getOrNull()
                    ?: AppUpdateSheet.show(fa.supportFragmentManager, update)
            }
        }

        /**
         * Non-fragment activities are ignored. Shows nothing unless a forced update was stored.
         */
        fun showPendingUpdate(activity: Activity) {
            if (activity !is FragmentActivity) return
            currentUpdate?.let {
                AppUpdateSheet.show(activity.supportFragmentManager, it)
            }
        }
    }
}
