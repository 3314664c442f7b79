/*
 * Keeps one state flow with two independent slots, the subcategory list load and the submission,
 * and updates each slot through the same copy-and-replace step. loadSubcategory fetches
 * subcategories for the given category ids, and submit sends the chosen categories and then the
 * chosen subcategories. Each call moves its slot through LOADING to SUCCESS or ERROR inside
 * launch. After a successful submit, the user's stored onboarding flags are also updated.
 */
package pdb.app.onboarding.subcategory

import androidx.lifecycle.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import pdb.app.common.UserViewModel
import pdb.app.onboarding.api.CategoryIDSBody
import pdb.app.onboarding.api.SubcategoryIDSBody
import pdb.app.repo.auth.UserOnboarding
import unnamed.ApiClient
import unnamed.ApiService
import unnamed.LoadState
import unnamed.LogTag
import unnamed.StateWrapper
import unnamed.SubcategoryData
import unnamed.SubcategoryState
import unnamed.throwIfError

internal class SubcategoryOnboardingViewModel : UserViewModel() {

    /**
     * Created lazily, so the Retrofit service is only built when the first request runs.
     */
    private val apiService by lazy { ApiClient.retrofit().create(ApiService::class.java) }

    private val mutableState = MutableStateFlow(SubcategoryState())
    val state: StateFlow<SubcategoryState> = mutableState

    /**
     * Every update copies this value and replaces only one field, so a load never resets the
     * submission slot and a submit never resets the subcategory list.
     */
    private fun getCurrentState(): SubcategoryState = mutableState.value

    fun loadSubcategory(ids: Array<String>) {
        launch {
            try {
                // The old list is replaced with an empty one while loading, so observers never see
                // stale items during a reload.
                mutableState.value = getCurrentState().copy(
                    subcategories = StateWrapper(SubcategoryData(LoadState.LOADING, emptyList())),
                )
                val response = apiService.fetchSubcategories(CategoryIDSBody(ids.toList()))
                // Anything thrown here falls to the catch block, which sets ERROR with an empty
                // list.
                response.error.throwIfError()
                // A null result still counts as SUCCESS, with an empty list.
                mutableState.value = getCurrentState().copy(
                    subcategories = StateWrapper(SubcategoryData(LoadState.SUCCESS, response.data.result ?: emptyList())),
                )
            } catch (e: Throwable) {
                LogTag.logError(TAG, e)
                mutableState.value = getCurrentState().copy(
                    subcategories = StateWrapper(SubcategoryData(LoadState.ERROR, emptyList())),
                )
            }
        }
    }

    fun submit(catIds: List<String>, ids: List<String>) {
        launch {
            try {
                mutableState.value = getCurrentState().copy(
                    submission = StateWrapper(LoadState.LOADING),
                )
                // The two requests run one after the other, and if the category step throws, the
                // subcategories are never sent.
                val submitCategoriesResponse = apiService.submitCategories(CategoryIDSBody(catIds))
                submitCategoriesResponse.error.throwIfError()
                val submitSubcategoryResponse = apiService.submitSubcategories(SubcategoryIDSBody(ids))
                submitSubcategoryResponse.error.throwIfError()
                // SUCCESS is set before the user info update, so an exception thrown by
                // updateUserInfo is caught and overwrites it with ERROR.
                mutableState.value = getCurrentState().copy(
                    submission = StateWrapper(LoadState.SUCCESS),
                )
                userContext.updateUserInfo {
                    // An existing onboarding record only has topics cleared, while a missing one
                    // is replaced by a record with all four flags false.
                    val onboarding = onBoarding?.copy(
                        topics = false,
                    ) ?: UserOnboarding(
                        feedByInterests = false,
                        subcategories = false,
                        categories = false,
                        topics = false,
                    )
                    copy(onBoarding = onboarding)
                }
            } catch (e: Throwable) {
                LogTag.logError(TAG, e)
                mutableState.value = getCurrentState().copy(
                    submission = StateWrapper(LoadState.ERROR),
                )
            }
        }
    }
}
