package pdb.app.user.setting

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import pdb.app.base.R.drawable
import pdb.app.base.toast.AppToast
import pdb.app.base.wigets.OptionPickerListView
import pdb.app.common.UserViewModel
import pdb.app.network.Result
import pdb.app.repo.user.AgeStatusData
import pdb.app.repo.user.GenderStatus
import pdb.app.repo.user.InstitutionBody
import pdb.app.repo.user.PronounBody
import pdb.app.repo.user.UserDivisionListData
import pdb.app.repo.user.UserRegionData
import pdb.app.repo.user.WorkBody
import pdb.app.wording.R.string
import unnamed.LoadState
import unnamed.ProfileRepo
import unnamed.checkError
import unnamed.toPersonality
import unnamed.withLoadState

internal class UserProfileSettingViewModel(
    private val profileRepo: ProfileRepo,
) : UserViewModel() {

    fun update(options: List<OptionPickerListView.Option>?) {
        viewModelScope.launch {
            var genderStatus: GenderStatus? = null
            // A null list is treated as empty, so nothing is sent, but the completion block still
            // saves user info and shows the toast.
            options.orEmpty().asFlow()
                .onEach { option ->
                    if (option.system() != "pronoun") {
                        // Options are sent one at a time in list order, each waiting for the
                        // previous request.
                        val picked = option.pickedOption()
                        // "0" is sent when nothing is picked for the option
                        if (picked.isNullOrEmpty()) {
                            profileRepo.updateOption(userContext.uid, option.id(), "0")
                        } else {
                            // Only the first picked entry is sent; any further picks are not sent.
                            profileRepo.updateOption(userContext.uid, option.id(), picked.first().id())
                        }
                    } else {
                        // pronouns are saved on their own and return the new gender status
                        val result = profileRepo.api.updatePronoun(
                            userContext.uid,
                            PronounBody(option.pickedOption()?.map { it.name() } ?: emptyList()),
                        )
                        checkError(result.error)
                        genderStatus = result.data.genderStatus
                    }
                }
                .onCompletion {
                    val value = userContext.userInfo.value
                    if (value != null) {
                        val context = userContext
                        // A null options list keeps the saved personalities, while an empty list
                        // replaces them with an empty list. Only options with a pick count, and
                        // each contributes its first pick.
                        val personalities = options
                            ?.filter { !it.pickedOption().isNullOrEmpty() }
                            ?.map { it.pickedOption()!!.first().toPersonality() }
                            ?: value.personalities
                        // genderStatus is set only when a pronoun option was processed; otherwise
                        // the saved gender status is kept.
                        val status = genderStatus
                        context.saveUserInfo(
                            value.copy(
                                personalities = personalities,
                                genderStatus = status ?: value.genderStatus,
                            )
                        )
                    }
                    AppToast.create().icon(drawable.ic_done).message(string.common_succes).show()
                }
                .collect()
        }
    }

    private fun onAgeStatusUpdated(res: Result<AgeStatusData>) {
        updateUserInfo {
            copy(ageStatus = res.data.ageStatus)
        }
    }

    fun updateInstitution(educationLevel: String, institutionStr: String, graduationYear: Int) {
        viewModelScope.launch {
            emitUpdate {
                // LOADING is emitted before the request starts, so the screen reflects the pending
                // call.
                copy(institutionUpdateState = withLoadState(institutionUpdateState, LoadState.LOADING))
            }
            // The request runs on the IO dispatcher, and the state is emitted again after it
            // returns to the launching context.
            val result = withContext(Dispatchers.IO) {
                profileRepo.api.updateInstitution(
                    userContext.uid,
                    InstitutionBody(educationLevel, institutionStr, graduationYear = graduationYear),
                )
            }
            // Any non-null error ends in ERROR, regardless of its kind.
            if (result.error == null) {
                emitUpdate {
                    copy(institutionUpdateState = withLoadState(institutionUpdateState, LoadState.SUCCESS))
                }
            } else {
                emitUpdate {
                    copy(institutionUpdateState = withLoadState(institutionUpdateState, LoadState.ERROR))
                }
            }
        }
    }

    fun updateJob(job: String, company: String) {
        viewModelScope.launch {
            emitUpdate {
                copy(workUpdateState = withLoadState(workUpdateState, LoadState.LOADING))
            }
            val result = withContext(Dispatchers.IO) {
                profileRepo.api.updateWork(userContext.uid, WorkBody(job, company))
            }
            if (result.error == null) {
                emitUpdate {
                    copy(workUpdateState = withLoadState(workUpdateState, LoadState.SUCCESS))
                }
            } else {
                emitUpdate {
                    copy(workUpdateState = withLoadState(workUpdateState, LoadState.ERROR))
                }
            }
        }
    }

    private fun onRegionUpdated(res: Result<UserRegionData>) {
        updateUserInfo {
            copy(region = res.data.region)
        }
    }

    /**
     * If the cached user has no region, it stays null and the returned divisions are not stored.
     */
    private fun onDivisionsUpdated(result: Result<UserDivisionListData>) {
        updateUserInfo {
            copy(
                region = region?.copy(
                    displayDivision = result.data.displayDivision,
                    divisions = result.data.divisions,
                )
            )
        }
    }
}
