/*
 * Mirrors inbox summaries onto the inbox tab badge of the home bottom bar.
 */
package pdb.app

import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import unnamed.BadgeManager

class BadgeCollector(
    private val badgeManager: BadgeManager,
    private val activity: HomeActivity,
) {
    /**
     * Suspends for as long as the inbox flow keeps emitting.
     */
    suspend operator fun invoke() {
        val flow = badgeManager.observeInbox()
        BadgeCountFlow(flow = flow)
            .onEach { value -> BadgeCountUpdater(activity)(value) }
            .collect()
    }
}
