/*
 * Returns true only when the configs carry a subscription reminder configuration.
 */
package pdb.app.user

import pdb.app.network.UserConfigs

internal suspend fun subscriptionReminderCoroutine(configs: UserConfigs): Boolean {
    return configs.subscriptionReminderConfig != null
}
