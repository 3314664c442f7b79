/*
 * Switches the home screen to the tab named by each received value, unless the user has already
 * touched the screen.
 */
package pdb.app

import unnamed.doOnStart

internal class MainTabRestoreCollector(
    private val activity: HomeActivity,
    private val userId: String,
    private val pagerAdapter: HomeActivity.HomeTabSwitcher
) : suspend (String) -> Unit {

    override suspend fun invoke(value: String) {
        if (!activity.isUserTouched()) {
            // The switch is held until doOnStart runs, so a touch made in the meantime can still
            // cancel it.
            activity.lifecycle.doOnStart(true) {
                // Checked again once the lifecycle callback runs
                if (!activity.isUserTouched()) {
                    activity.selectHomeTab(userId, activity, pagerAdapter, value)
                }
            }
        }
    }
}
