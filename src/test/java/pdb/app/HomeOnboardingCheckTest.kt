package pdb.app

import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.launch
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pdb.app.common.UserContext
import pdb.app.repo.auth.UserOnboarding
import pdb.app.testing.StubBackendTest
import pdb.app.testing.signIn

/**
 * The flows home's onboarding check (OnboardingCheckCoroutine) reads: the signed-in user's
 * onboarding as the server reports it, passed on only while a step is left.
 */
@RunWith(RobolectricTestRunner::class)
class HomeOnboardingCheckTest : StubBackendTest() {

    /** Sets [steps] on the server, reloads the user and returns what the check's flow passes on. */
    private fun pendingOnboarding(userId: String, vararg steps: Pair<String, Boolean>): UserOnboarding? {
        server.store.setOnboarding(userId, *steps)
        val before = UserContext.current().userInfoFlow().value
        UserContext.refreshUser()
        waitFor { UserContext.current().userInfoFlow().value?.takeIf { it != before } }
        var seen: UserOnboarding? = null
        val job = UserContext.current().launch {
            OnboardingFilterFlow(OnboardingFlow(UserContext.current().userInfoFlow()).filterNotNull(), userId)
                .take(1)
                .collect { seen = it }
        }
        settle()
        job.cancel()
        return seen
    }

    @Test
    fun aPlanetCheckInLeftGoesToOnboardingOneInterestsAloneToTheCategoriesAndNoneLeftToNothing() {
        val userId = signIn("olga@example.com")

        val planet = pendingOnboarding(userId, "checkInPlanet" to true)!!
        assertTrue(planet.needOnBoardingOne(userId))

        val interests = pendingOnboarding(userId, "checkInPlanet" to false, "categories" to true)!!
        assertFalse(interests.needOnBoardingOne(userId))
        assertTrue(interests.needInterestsSelecting)

        assertNull(pendingOnboarding(userId, "categories" to false))
    }
}
