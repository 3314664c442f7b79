/*
 * Drives an onboarding check-in screen through three observable states: the profile shown to the
 * user, the onboarding step flags, and a load state for server calls. init must be called first;
 * while the lifecycle is started it merges user info with the cover-crop state into a ProfileState
 * and moves planet from Plant to Ready once a Four Letter personality exists. setupBirth and
 * setupGender each set LOADING, call the user API, clear their onboarding flag, copy the flags
 * into the user context and end in SUCCESS or ERROR. onPlanetSelected only changes local state,
 * and planet is shared between selectPlanet and the merging lambda.
 */
package pdb.app.onboarding

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.launch
import androidx.lifecycle.lifecycleScope
import java.util.Calendar
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import pdb.app.base.router.Router
import pdb.app.base.toast.AppToast
import pdb.app.base.toast.showErrorTextToast
import pdb.app.common.UserContext
import pdb.app.common.UserViewModel
import pdb.app.personality.api.Planet
import pdb.app.repo.analysis.VoteSystemConfigData
import pdb.app.repo.auth.UserOnboarding
import pdb.app.repo.user.BirthYear
import pdb.app.repo.user.GenderBody
import pdb.app.user.setting.UserProfileSettingViewModel
import pdb.app.wording.R
import unnamed.AnalysisRepo
import unnamed.LanguageConstants
import unnamed.LoadState
import unnamed.PlanetStatus
import unnamed.ProfileState
import unnamed.StateValue
import unnamed.Tracked
import unnamed.UserApi
import unnamed.appContext
import unnamed.hasError
import unnamed.logError
import unnamed.showError
import unnamed.stateOf
import unnamed.track
import unnamed.withLoadState

class PlanetCheckInViewModel : UserViewModel() {

    /**
     * The modifier applies to profileState below, so only the read-only profileStateFlow is
     * exposed.
     */
    private

    val profileState = MutableStateFlow(ProfileState())
    val profileStateFlow = this.profileState as StateFlow<ProfileState>

    private val onboardingState = MutableStateFlow<UserOnboarding?>(null)
    val onboardingStateFlow = this.onboardingState as StateFlow<UserOnboarding?>

    /**
     * The merging lambda in init reads this on every emission, so it stays the source of the
     * planet value in ProfileState; only selectPlanet changes it.
     */
    var planet = PlanetStatus.Plant
        private set

    // 用户已有 Four Letter 人格且 planet 仍为 Plant 时，将 planet 切换为 Ready
    fun init(lifecycleOwner: LifecycleOwner, editCoverModel: UserProfileSettingViewModel) {
        UserContext.refreshUser()

        lifecycleOwner.lifecycleScope.launchWhenStarted {
            // Re-runs whenever either user info or crop state emits; a cropped image uri takes
            // priority over the stored cover url for the avatar.
            userContext.userInfoFlow().combine(editCoverModel.cropStateFlow) { userInfo, cropState ->
                val personal = userInfo?.personalities?.firstOrNull {
                    // This match is case-sensitive, while the personality placed in ProfileState
                    // is matched ignoring case, so a differently cased system name is displayed
                    // but does not trigger the switch to Ready.
                    it.system == "Four Letter"
                }

                if (personal != null && planet == PlanetStatus.Plant) {
                    // planet is updated before the ProfileState below is built, so the collected
                    // state already carries Ready and replaces the value selectPlanet wrote.
                    selectPlanet(PlanetStatus.Ready)
                }

                ProfileState(
                    title = userInfo?.userTitle,
                    avatar = Tracked(cropState?.uri ?: userInfo?.coverUrl()),
                    username = Tracked(userInfo?.username),
                    personality = Tracked(userInfo?.personalities?.firstOrNull { it.system.equals("Four Letter", true) }),
                    planet = Tracked(planet),
                )
            }.distinctUntilChanged { old, new ->
                old == new
            }.collectLatest {
                profileState.value = it
            }
        }

        // Errors in the config flow are logged and end collection; each emitted value replaces
        // voteSystemConfigs.
        launch {
            AnalysisRepo.voteSystemConfig()
                .catch { it.logError() }
                .collect {
                    voteSystemConfigs = it.data
                }
        }
    }

    private var voteSystemConfigs: List<VoteSystemConfigData>? = null

    fun updateOnboarding(onBoarding: UserOnboarding) {
        onboardingState.value = onBoarding
    }

    fun selectPlanet(value: PlanetStatus) {
        planet = value
        // Marks the Tracked value with true, unlike the plain Tracked(planet) built in init.
        profileState.value = profileState.value.copy(planet = Tracked(value, true))
    }

    fun setupBirth(birth: String) {
        launch {
            updateState {
                copy(loadState = withLoadState(loadState, LoadState.LOADING))
            }

            runCatching {
                // A non-numeric string throws here, and runCatching turns it into the ERROR state.
                val year = birth.toInt()

                val currentYear = Calendar.getInstance().get(Calendar.YEAR)
                // Rejects future years and anything 100 or more years back: currentYear minus 99
                // passes, currentYear minus 100 fails.
                if (year > currentYear || (currentYear - year >= 100)) {
                    val message = appContext.getString(R.string.onboarding_birth_invalid_error)
                    AppToast.showErrorTextToast(message)
                    throw IllegalArgumentException(message)
                }

                val api = LanguageConstants.api.create(UserApi::class.java)
                val update = api.updateBirthYear(userContext.getUserId(), BirthYear(year))
                val error = update.error
                if (error.hasError()) {
                    when (error.code) {
                        "E403128" -> {
                            // Logs the user out and routes to login; GlobalScope lets the delayed
                            // toast run outside this view model's scope, and the throw sends
                            // control to onFailure.
                            UserContext.current().logout()
                            GlobalScope.launch {
                                delay(250)
                                AppToast.showErrorTextToast(appContext.getString(R.string.onboarding_birth_limit_error))
                            }
                            Router.toLogin()
                            error.showError()
                            throw IllegalStateException("Birth year update failed")
                        }
                        "E403112" -> {
                            // When no onboarding state exists, a default with the shown flags is
                            // used and only inputBirthYear is cleared.
                            onboardingState.value = (onboardingState.value ?: UserOnboarding(
                                false,
                                true,
                                true,
                                true
                            )).copy(
                                inputBirthYear = false
                            )

                            userContext.updateUserInfo {
                                copy(onBoarding = onboardingState.value)
                            }

                            updateState {
                                copy(loadState = withLoadState(loadState, LoadState.SUCCESS))
                            }

                            // No exception is thrown for this code, so onSuccess also runs
                            // afterwards, repeating the flag update, tracking inputBirthDone and
                            // setting SUCCESS again.
                            error.showError()
                        }
                        else -> {
                            error.showError()
                            throw IllegalStateException("Birth year update failed")
                        }
                    }
                }
            }.onFailure {
                updateState {
                    copy(loadState = withLoadState(loadState, LoadState.ERROR))
                }
            }.onSuccess {
                // Runs when the year passed the range check and the update returned no error, or
                // after the E403112 branch.
                onboardingState.value = (onboardingState.value ?: UserOnboarding(
                    false,
                    true,
                    true,
                    true
                )).copy(
                    inputBirthYear = false
                )

                userContext.updateUserInfo {
                    copy(onBoarding = onboardingState.value)
                }

                track("inputBirthDone")

                updateState {
                    copy(loadState = withLoadState(loadState, LoadState.SUCCESS))
                }
            }
        }

    }

    fun setupGender(gender: String) {
        track("setGenderClick") {
            putString("gender", gender)
        }

        launch {
            updateState {
                copy(loadState = withLoadState(loadState, LoadState.LOADING))
            }

            try {
                val api = LanguageConstants.api.create(UserApi::class.java)
                val result = api.updateGender(userContext.getUserId(), GenderBody(gender))
                // The response error is shown but never branched on, so the flag is cleared and
                // SUCCESS set unless one of these calls throws.
                result.error.showError()

                // The null default differs from setupBirth's; only inputGender is cleared from it.
                onboardingState.value = (onboardingState.value ?: UserOnboarding(
                    false,
                    false,
                    true,
                    true
                )).copy(
                    inputGender = false
                )

                userContext.updateUserInfo {
                    // genderStatus from the response is stored together with the updated flags.
                    copy(onBoarding = onboardingState.value, genderStatus = result.data.genderStatus)
                }

                updateState {
                    copy(loadState = withLoadState(loadState, LoadState.SUCCESS))
                }
            } catch (e: Throwable) {
                updateState {
                    copy(loadState = withLoadState(loadState, LoadState.ERROR))
                }
            }
        }
    }

    /**
     * Makes no server call and does not write to the user context; it only marks the planet Ready
     * and clears checkInPlanet locally.
     */
    fun onPlanetSelected(plant: Planet) {
        track("setPlanetClick") {
            putString("planet", plant.personality)
        }

        selectPlanet(PlanetStatus.Ready)

        onboardingState.value = (onboardingState.value ?: UserOnboarding(
            false,
            false,
            false,
            true
        )).copy(
            checkInPlanet = false
        )

    }


    /**
     * Holds only the load state of the latest setup call; withLoadState combines the previous
     * value with the new one.
     */
    data class UiState(
        val loadState: StateValue<LoadState> = stateOf(StateValue.Empty)
    )

    private val uiState = MutableStateFlow(UiState())
    val uiStateFlow = this.uiState as StateFlow<UiState>

    /**
     * Shared by setupBirth and setupGender to replace the UI state with a transformed copy of the
     * current value.
     */
    private fun updateState(transform: UiState.() -> UiState) {
        uiState.value = transform(uiState.value)
    }

}
