/*
 * Narrows an onboarding stream to states that need onboarding for one user by sending each
 * collection through OnboardingFilterCollector.
 */
package pdb.app

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import pdb.app.repo.auth.UserOnboarding

internal class OnboardingFilterFlow(
    private val upstream: Flow<UserOnboarding?>,
    private val userId: String
) : Flow<UserOnboarding> {

    override suspend fun collect(collector: FlowCollector<UserOnboarding>) {
        upstream.collect(OnboardingFilterCollector(collector, userId))
    }
}
