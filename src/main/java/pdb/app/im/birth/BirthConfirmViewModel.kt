/*
 * Sends the chosen birth year to the server and reports progress through birthYearState, which
 * starts as a default UiState. When the call succeeds, it also updates the cached user info and
 * posts a BirthYearEvent with the user id, the year and the age computed from the current calendar
 * year.
 */
package pdb.app.im.birth

import androidx.lifecycle.launch
import java.util.Calendar
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import pdb.app.common.UserViewModel
import pdb.app.im.api.BirthYearData
import pdb.app.im.api.IMAPI
import pdb.app.network.Result
import unnamed.AppEvents
import unnamed.BirthYearEvent
import unnamed.ErrorHandler
import unnamed.LanguageConstants
import unnamed.LogTag
import unnamed.UiState
import unnamed.setError
import unnamed.setLoading
import unnamed.setSuccess

class BirthConfirmViewModel : UserViewModel() {
    /**
     * The API client is created on first use rather than when the view model is built.
     */
    private val apiLazy = lazy {
        LanguageConstants.retrofit().create(IMAPI::class.java)
    };

    private val api: IMAPI
        get() {
            return apiLazy.value;
        }
    private val state = MutableStateFlow(UiState<Int>());
    val birthYearState: StateFlow<UiState<Int>>
        get() {
            return state;
        }

    fun updateBirth(
        birthYear: Int,
    ) {


        launch {
            state.setLoading()
            try {
                val userId = userContext.getUserId()
                val data: Result<BirthYearData> = api.updateBirthYear(
                    userId, IMAPI.BirthYear(birthYear)
                )
                // A response that ErrorHandler flags sets the error state and skips both the user
                // update and the event.
                if (ErrorHandler.hasError(data.error)) {
                    state.setError()
                } else {
                    state.setSuccess(data.data.birthYear)
                    // Stores the year returned by the server, not the value that was passed in.
                    userContext.updateUserInfo {
                        copy(birthYear = data.data.birthYear)
                    }
                    AppEvents.instance.post(
                        BirthYearEvent(
                            userContext.getUserId(), data.data.birthYear, Calendar.getInstance()
                                .get(Calendar.YEAR) - data.data.birthYear
                        )
                    )

                }

            } catch (e: Throwable) {
                // Any thrown failure also ends in the error state, so the fragment's spinner
                // stops, and the exception is logged.
                state.setError()
                LogTag.logError(TAG, e);
            }

        }


    }
}
