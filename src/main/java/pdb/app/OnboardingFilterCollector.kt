/*
 * Passes on only those onboarding states for which needOnBoarding(userId) is true. All other
 * states are dropped silently.
 */
package pdb.app

import kotlinx.coroutines.flow.FlowCollector
import pdb.app.repo.auth.UserOnboarding

internal class OnboardingFilterCollector<T>(
    private val downstream: FlowCollector<UserOnboarding>,
    private val userId: String
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        val onboarding = value as UserOnboarding
        if (onboarding.needOnBoarding(userId)) {
            downstream.emit(onboarding)
        }
    }
}
