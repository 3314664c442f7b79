/*
 * Turns a stream of nullable user info into a stream of its onboarding state, one output for each
 * input, through OnboardingMapCollector.
 */
package pdb.app

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import pdb.app.repo.auth.UserOnboarding
import pdb.app.repo.user.UserInfo

internal class OnboardingFlow(
    private val upstream: Flow<UserInfo?>
) : Flow<UserOnboarding?> {

    override suspend fun collect(collector: FlowCollector<UserOnboarding?>) {
        upstream.collect(OnboardingMapCollector(collector))
    }
}
