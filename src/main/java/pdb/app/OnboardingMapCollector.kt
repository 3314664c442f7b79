/*
 * Emits each user's onBoarding value, or null when the user info is null. No value is ever
 * skipped.
 */
package pdb.app

import kotlinx.coroutines.flow.FlowCollector
import pdb.app.repo.auth.UserOnboarding
import pdb.app.repo.user.UserInfo

internal class OnboardingMapCollector<T>(
    private val downstream: FlowCollector<UserOnboarding?>
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        downstream.emit((value as UserInfo?)?.onBoarding)
    }
}
