/*
 * Runs an app-update check for each app-update config of the current user. Null configs and
 * configs with no update settings are skipped.
 */
package pdb.app

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filterNotNull
import pdb.app.common.UserContext
import pdb.app.common.update.AppUpdateChecker

internal class UserConfigUpdateCollector : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // collectLatest cancels a check that is still running when a newer config arrives, so only
        // the latest config is checked to completion.
        AppUpdateConfigFlow(
            UserContext.current()
                .getConfigsFlow()
                .filterNotNull()
        ).collectLatest { config -> AppUpdateChecker.checkAppUpdate(config) }
    }
}
