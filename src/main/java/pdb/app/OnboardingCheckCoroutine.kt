/*
 * Reads the current user's onboarding state once and sends the user to the matching onboarding
 * screen. User info is mapped to its onboarding state, null states are dropped, and
 * OnboardingFilterFlow keeps only states that need onboarding for userId. take(1) ends collection
 * after the first such state. The shared BooleanRef is set to true when the check-in screen is
 * launched, and that launch is skipped while the ref is already true.
 */
package pdb.app

import android.content.Intent
import kotlin.jvm.internal.Ref.BooleanRef
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.take
import pdb.app.base.router.Router
import pdb.app.common.UserContext
import pdb.app.onboarding.OnboardingPlantCheckInActivity
import pdb.app.repo.auth.OnBoarding
import unnamed.Logger
import unnamed.doOnResume

internal class OnboardingCheckCoroutine(
    private val userId: String,
    private val isCheckInOnboardingMatch: BooleanRef,
    private val activity: HomeActivity
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Because of take(1), if no state ever needs onboarding for userId, this call keeps
        // waiting until one arrives or the scope is cancelled.
        OnboardingFilterFlow(
            OnboardingFlow(UserContext.current().userInfoFlow()).filterNotNull(),
            userId
        )
            .take(1)
            .collectLatest { onboarding ->
                if (!isCheckInOnboardingMatch.element &&
                    !OnBoarding.isInProgress() &&
                    onboarding.needOnBoardingOne(userId)
                ) {
                    // The launch waits for doOnResume, and the flag may change before that
                    // happens, so it is read again inside the callback.
                    activity.lifecycle.doOnResume(true) {
                        // The check-in screen is started only once
                        if (isCheckInOnboardingMatch.element) return@doOnResume
                        // The flag is set before startActivity, so a later resume callback returns
                        // early instead of opening a second check-in screen.
                        isCheckInOnboardingMatch.element = true
                        Logger.d(msg = "Start PlantCheckInActivity from UserInfo $onboarding")
                        activity.startActivity(
                            Intent(activity, OnboardingPlantCheckInActivity::class.java).apply {
                                putExtra("userOnboarding", onboarding)
                                putExtra("tag", "fromMigrate")
                            }
                        )
                    }
                } else if (!onboarding.needOnBoardingOne(userId) && onboarding.needInterestsSelecting) {
                    activity.lifecycle.doOnResume(true) {
                        Router.toOnboardingCategory()
                    }
                }
            }
    }
}
