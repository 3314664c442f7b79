/*
 * Backs the profile settings screen. It sends edits of username, bio, origin, work, institution,
 * region, age visibility, gender, pronoun and other option picks to the user repositories.
 * Successful results are mirrored into the shared user info held by userContext. Each edit reports
 * progress through its own StateFlow of LoadState, while work, institution and division data live
 * together in one UiState flow that is changed only through updateUiState. Work and institution
 * loads show a cached copy first, then the server's answer, which is written back to the cache.
 * Image changes update user info locally at once and hand the upload to userContext's queue.
 */
package pdb.app.user.setting

import androidx.annotation.RestrictTo
import androidx.lifecycle.launch
import androidx.lifecycle.viewModelScope
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import pdb.app.base.common.Cache
import pdb.app.base.toast.AppToast
import pdb.app.base.toast.showSuccessToast
import pdb.app.base.wigets.OptionPickerListView
import pdb.app.common.UserViewModel
import pdb.app.network.ShownBody
import pdb.app.network.bean.Image
import pdb.app.repo.user.Division
import pdb.app.repo.user.DivisionIDBody
import pdb.app.repo.user.GenderStatus
import pdb.app.repo.user.InstitutionData
import pdb.app.repo.user.UserDivisionData
import pdb.app.repo.user.WorkBody
import pdb.app.wording.R
import unnamed.LoadState
import unnamed.LogTag
import unnamed.SilentException
import unnamed.StateValue
import unnamed.UploadImageInfo
import unnamed.UploadTask
import unnamed.UserRepo
import unnamed.asStateValue
import unnamed.checkResult
import unnamed.getUserDivisionsFlow
import unnamed.handleError
import unnamed.hasError
import unnamed.showError
import kotlinx.coroutines.flow.asFlow
import pdb.app.base.R.drawable
import pdb.app.network.Result
import pdb.app.repo.user.AgeStatusData
import pdb.app.repo.user.InstitutionBody
import pdb.app.repo.user.PronounBody
import pdb.app.repo.user.UserDivisionListData
import pdb.app.repo.user.UserRegionData
import pdb.app.wording.R.string
import unnamed.UserRepo as ProfileRepo
import unnamed.checkError
import unnamed.toPersonality
import unnamed.gson
import unnamed.update
import android.os.SystemClock
import com.google.gson.reflect.TypeToken
import java.io.File
import java.io.FileInputStream
import kotlinx.coroutines.flow.FlowCollector

class UserProfileSettingViewModel : UserViewModel() {
    /**
     * Every field starts as an empty StateValue. divisionData pairs the user's current region
     * divisions, which may be null, with the latest UserDivisionData from the server.
     */
    data class UiState(
        val divisionData: StateValue<Pair<List<Division>?, UserDivisionData>> = StateValue.empty(),
        val works: StateValue<WorkBody> = StateValue.empty(),
        val workUpdateState: StateValue<LoadState> = StateValue.empty(),
        val institution: StateValue<InstitutionData> = StateValue.empty(),
        val institutionUpdateState: StateValue<LoadState> = StateValue.empty(),
    )

    /**
     * Hold the last toggle request so a new toggle can cancel the one still running. They are null
     * until the first toggle.
     */
    private var regionShownJob: Job? = null
    private var ageShownJob: Job? = null

    /**
     * repo and profileRepo are two separate instances of the same UserRepo class, one imported
     * under the alias ProfileRepo. Only the option and pronoun saves use profileRepo.
     */
    internal val repo: UserRepo = UserRepo()

    internal val profileRepo: ProfileRepo = ProfileRepo()

    /**
     * Per-field progress for username, bio and origin edits: null before the first edit, then
     * LOADING, then either ERROR or SUCCESS followed at once by NONE.
     */
    private val usernameState: MutableStateFlow<LoadState?> = MutableStateFlow(null)
    val usernameStateFlow: StateFlow<LoadState?> = usernameState

    private val bioState: MutableStateFlow<LoadState?> = MutableStateFlow(null)
    val bioStateFlow: StateFlow<LoadState?> = bioState

    private val fromState: MutableStateFlow<LoadState?> = MutableStateFlow(null)
    val fromStateFlow: StateFlow<LoadState?> = fromState

    /**
     * Unlike the other edit states, this one starts at NONE rather than null, and its read-only
     * view is private.
     */
    private val genderState: MutableStateFlow<LoadState?> = MutableStateFlow(LoadState.NONE)
    private val genderStateFlow: StateFlow<LoadState?> = genderState

    /**
     * Set by updateAvatar and updateBackgroundImage with a CropResult that carries the picked
     * image uri.
     */
    @field:RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
    val cropState: MutableStateFlow<CropResult?> = MutableStateFlow(null)
    val cropStateFlow: StateFlow<CropResult?> = cropState

    /**
     * Collection starts as soon as the view model is built. collectLatest drops the handling of a
     * value when a newer one arrives, and each value is merged into UiState by
     * DivisionDataCollector.
     */
    init {
        launch {
            repo.api.getUserDivisionsFlow(userContext.getUserId())
                .collectLatest { DivisionDataCollector(this@UserProfileSettingViewModel)(it) }
        }
    }

    private val uiState: MutableStateFlow<UiState> = MutableStateFlow(UiState())
    val uiStateFlow: StateFlow<UiState> = uiState

    fun loadWorks(ignoreCache: Boolean = false) {
        launch {
            // The key is per user, so with user id "42" the cache entry is "userProfileWork42" and
            // different accounts never share cached works.
            val key = "userProfileWork" + userContext.getUserId()
            // Cached works are shown first, then replaced by the server's answer
            if (!ignoreCache) {
                val cache = Cache.getCache<WorkBody>(Cache.Type.RESPONSE, key)
                if (cache != null) {
                    updateUiState { it.copy(works = StateValue(cache)) }
                }
            }
            // A failed refresh is ignored
            runCatching {
                val result = withContext(Dispatchers.IO) {
                    repo.api.getUserWorks(userContext.getUserId())
                }
                // Any exception thrown here or by the call above ends the runCatching block before
                // the UI or the cache is touched.
                checkResult(result.error)
                updateUiState { it.copy(works = StateValue(result.data)) }
                // The cache is written only after a successful answer, so the next load without
                // ignoreCache starts from this answer.
                Cache.storeToCache(result.data, Cache.Type.RESPONSE, key)
            }
        }
    }

    fun loadInstitution(ignoreCache: Boolean = false) {
        launch {
            // Same scheme as loadWorks, with the key prefix "userProfileInstitution".
            val key = "userProfileInstitution" + userContext.getUserId()
            // Cached institution is shown first, then replaced by the server's answer
            if (!ignoreCache) {
                val cache = Cache.getCache<InstitutionData>(Cache.Type.RESPONSE, key)
                if (cache != null) {
                    updateUiState { it.copy(institution = StateValue(cache)) }
                }
            }
            // A failed refresh is ignored
            runCatching {
                val result = withContext(Dispatchers.IO) {
                    repo.api.getUserInstitution(userContext.getUserId())
                }
                // As in loadWorks, a thrown error skips both the UI update and the cache write.
                checkResult(result.error)
                updateUiState { it.copy(institution = StateValue(result.data)) }
                Cache.storeToCache(result.data, Cache.Type.RESPONSE, key)
            }
        }
    }

    fun updateFrom(from: String) {
        viewModelScope.launch {
            try {
                // The same LOADING, ERROR, SUCCESS, NONE sequence is used by updateBio and
                // updateUsername.
                fromState.value = LoadState.LOADING

                val response = repo.updateFrom(
                    userId = userContext.getUserId(),
                    from = from
                )
                // A server-reported error sets ERROR without throwing, so handleError is reserved
                // for thrown exceptions.
                if (hasError(response.error)) {
                    fromState.value = LoadState.ERROR
                    return@launch
                }
                // The local user info is replaced by a copy holding the new value. If no user info
                // is loaded, the coroutine returns here without setting SUCCESS.
                userContext.setUserInfo(userContext.userInfoFlow().value?.copy(
                    from = from
                ) ?: return@launch)
                fromState.value = LoadState.SUCCESS
                // Resetting to NONE right after SUCCESS leaves the flow ready for the next edit.
                fromState.value = LoadState.NONE
            } catch (e: Throwable) {
                handleError(e)
                LogTag.error(TAG, e)
                fromState.value = LoadState.ERROR
            }
        }
    }

    fun updateBio(bio: String) {
        viewModelScope.launch {
            try {
                bioState.value = LoadState.LOADING

                // Same flow as updateFrom, writing the bio into the user info copy.
                val response = repo.updateBio(
                    userId = userContext.getUserId(),
                    bio = bio
                )
                if (hasError(response.error)) {
                    bioState.value = LoadState.ERROR
                    return@launch
                }
                userContext.setUserInfo(userContext.userInfoFlow().value?.copy(
                    bio = bio
                ) ?: return@launch)
                bioState.value = LoadState.SUCCESS
                bioState.value = LoadState.NONE
            } catch (e: Throwable) {
                handleError(e)
                LogTag.error(TAG, e)
                bioState.value = LoadState.ERROR
            }
        }
    }

    fun updateUsername(username: String) {
        viewModelScope.launch {
            try {
                usernameState.value = LoadState.LOADING

                // Same flow as updateFrom, writing the username into the user info copy.
                val response = repo.updateUsername(
                    userId = userContext.getUserId(),
                    username = username
                )
                if (hasError(response.error)) {
                    usernameState.value = LoadState.ERROR
                    return@launch
                }
                userContext.setUserInfo(userContext.userInfoFlow().value?.copy(
                    username = username
                ) ?: return@launch)
                usernameState.value = LoadState.SUCCESS
                usernameState.value = LoadState.NONE
            } catch (e: Throwable) {
                handleError(e)
                LogTag.error(TAG, e)
                usernameState.value = LoadState.ERROR
            }
        }
    }

    internal fun updateUiState(block: (UiState) -> UiState) {
        // block receives the current value, and its return becomes the new state. The read and the
        // write are separate steps rather than one atomic update.
        uiState.value = block(uiState.value)
    }

    fun updateInstitution(educationLevel: String, institutionStr: String, graduationYear: Int) {
        launch {
            // Progress goes into UiState rather than a separate StateFlow, so the institution form
            // observes uiStateFlow.
            updateUiState { it.copy(institutionUpdateState = StateValue(LoadState.LOADING)) }
            runCatching {
                val result = withContext(Dispatchers.IO) {
                    repo.api.setInstitution(
                        userContext.getUserId(),
                        educationLevel,
                        institutionStr,
                        graduationYear
                    )
                }

                // Any throw from the call or from checkResult skips the toast and SUCCESS and
                // lands in onFailure, which sets ERROR.
                checkResult(result.error)

                AppToast.showSuccessToast(R.string.common_succes)
                updateUiState { it.copy(institutionUpdateState = StateValue(LoadState.SUCCESS)) }
                // Reloading with ignoreCache=true skips the cached copy, which still holds the
                // institution from before this edit.
                loadInstitution(true)
            }.onFailure { e ->
                showError(e)
                updateUiState { it.copy(institutionUpdateState = StateValue(LoadState.ERROR)) }
            }
        }
    }

    fun updateJob(job: String, company: String) {
        launch {
            // Mirrors updateInstitution for job and company, reporting through workUpdateState and
            // then reloading works.
            updateUiState { it.copy(workUpdateState = StateValue(LoadState.LOADING)) }
            runCatching {
                val result = withContext(Dispatchers.IO) {
                    repo.api.setWork(
                        userContext.getUserId(),
                        job,
                        company
                    )
                }

                checkResult(result.error)

                AppToast.showSuccessToast(R.string.common_succes)
                updateUiState { it.copy(workUpdateState = StateValue(LoadState.SUCCESS)) }
                loadWorks(true)
            }.onFailure { e ->
                showError(e)
                updateUiState { it.copy(workUpdateState = StateValue(LoadState.ERROR)) }
            }
        }
    }

    fun updateRegionState(option: OptionPickerListView.Option) {
        launch {
            runCatching {
                // The call runs on the launching context, without a switch to Dispatchers.IO. Only
                // the picked option's id is sent.
                val result = repo.api.updateRegionState(userContext.getUserId(), DivisionIDBody(option.id()))
                checkResult(result.error)
                // On success, the user's division data is replaced wholesale by what the server
                // returned.
                userContext.modifyUserInfo { it.copy(userDivisionData = result.data) }
            }.onFailure { e ->
                if (e !is SilentException) {
                    handleError(e)
                }
            }
        }
    }

    fun updateRegionShown(checked: Boolean) {
        // Cancelling the previous job means that, with rapid toggles, only the latest coroutine
        // can still write its result into user info.
        regionShownJob?.cancel()
        regionShownJob = launch {
            runCatching {
                val result = repo.api.updateRegionShown(userContext.getUserId(), ShownBody(checked))
                checkResult(result.error)
                // The returned settings replace the user's settings object as a whole.
                userContext.modifyUserInfo { it.copy(settings = result.data) }
            }.onFailure { e ->
                if (e !is SilentException) {
                    handleError(e)
                }
            }
        }
    }

    fun updateBackgroundImage(uploadImageInfo: UploadImageInfo) {
        // The first CropResult argument is 2 here and 1 in updateAvatar. It is set before the user
        // check, so it is published even when no user info is loaded.
        cropState.value = CropResult(2, uploadImageInfo.uri)
        val user = userContext.userInfoFlow().value ?: return
        // The local uri is shown at once as the new cover, before the upload finishes.
        userContext.setUserInfo(user.copy(backgroundCover = Image(picURL = uploadImageInfo.uri.toString())))
        // The task gets the user info from before the change and the old cover as previousUrl. It
        // holds the view model only weakly, so a queued upload does not keep it alive.
        userContext.uploadQueue.enqueue(
            UploadTask(
                userContext = userContext,
                userInfo = user,
                uri = uploadImageInfo.uri,
                body = uploadImageInfo.signedReqBody,
                previousUrl = user.backgroundCover(),
                viewModelRef = WeakReference(this)
            )
        )
    }

    /**
     * Works like updateBackgroundImage but writes the avatar, and passes no previousUrl to the
     * upload task.
     */
    fun updateAvatar(uploadImageInfo: UploadImageInfo) {
        cropState.value = CropResult(1, uploadImageInfo.uri)
        val user = userContext.userInfoFlow().value ?: return
        userContext.setUserInfo(user.copy(avatar = Image(picURL = uploadImageInfo.uri.toString())))
        userContext.uploadQueue.enqueue(
            UploadTask(
                userContext = userContext,
                userInfo = user,
                uri = uploadImageInfo.uri,
                body = uploadImageInfo.signedReqBody,
                viewModelRef = WeakReference(this)
            )
        )
    }

    fun updateAgeShown(checked: Boolean) {
        // Same cancel-then-launch pattern as updateRegionShown, kept in its own job so the two
        // toggles never cancel each other.
        ageShownJob?.cancel()
        ageShownJob = launch {
            runCatching {
                val result = repo.api.updateAgeShown(userContext.getUserId(), ShownBody(checked))
                checkResult(result.error)
                userContext.modifyUserInfo { it.copy(settings = result.data) }
            }.onFailure { e ->
                if (e !is SilentException) {
                    handleError(e)
                }
            }
        }
    }

    fun update(options: List<OptionPickerListView.Option>?, pronounOption: OptionPickerListView.Option?) {
        launch {
            try {
                genderState.value = LoadState.LOADING

                var genderStatus: GenderStatus? = null
                // The flow emits a single pair, so onEach makes exactly one gender status request.
                flow {
                    emit(options to pronounOption)
                }
                    .onEach { (genderOptions, pronoun) ->
                        val result = repo.updateGenderStatus(userContext.getUserId(), genderOptions, pronoun)
                        checkResult(result.error)
                        genderStatus = result.data
                    }
                    .onCompletion { cause ->
                        val status = genderStatus
                        // User info changes only when the flow finished without error and the
                        // server returned a status. Both the option list and the status are
                        // written together.
                        if (cause == null && status != null) {
                            userContext.modifyUserInfo { it.copy(genders = options, genderStatus = status) }
                        }
                    }
                    .collect()
                // Reached only if collect returned normally. An exception from onEach propagates
                // out of collect into the catch below, which sets ERROR.
                genderState.value = LoadState.SUCCESS
                genderState.value = LoadState.NONE
            } catch (e: Throwable) {
                LogTag.error(TAG, e)
                handleError(e)
                genderState.value = LoadState.ERROR
            }
        }
    }

    /**
     * Saves each picked option in list order, then refreshes personalities and gender status
     * locally and shows a success toast.
     */
    fun update(options: List<OptionPickerListView.Option>?) {
        viewModelScope.launch {
            var genderStatus: GenderStatus? = null
            // A null list gives an empty flow. onCompletion still runs without a cause, so user
            // info is rewritten with its own personalities and status, and the toast is shown.
            options.orEmpty().asFlow()
                .onEach { option ->
                    if (option.system() != "pronoun") {
                        val picked = option.pickedOption()
                        // "0" is sent when nothing is picked for the option
                        if (picked.isNullOrEmpty()) {
                            profileRepo.updateOption(userContext.getUserId(), option.id(), "0")
                        } else {
                            profileRepo.updateOption(userContext.getUserId(), option.id(), picked.first().id())
                        }
                    } else {
                        // pronouns are saved on their own and return the new gender status
                        val result = profileRepo.api.updatePronoun(
                            userContext.getUserId(),
                            PronounBody(option.pickedOption()?.map { it.name() } ?: emptyList()),
                        )
                        // The returned gender status is kept and applied only after all options
                        // are saved.
                        checkError(result.error)
                        genderStatus = result.data.genderStatus
                    }
                }
                .onCompletion { cause ->
                    if (cause != null) return@onCompletion
                    val value = userContext.userInfoFlow().value
                    if (value != null) {
                        val context = userContext
                        // Personalities come from the first pick of each option with any pick. For
                        // example, options A picked [x, y] and B with none give
                        // [x.toPersonality()]. A picked pronoun option is included too.
                        val personalities = options
                            ?.filter { !it.pickedOption().isNullOrEmpty() }
                            ?.map { it.pickedOption()!!.first().toPersonality() }
                            ?: value.personalities
                        val status = genderStatus
                        context.setUserInfo(
                            value.copy(
                                personalities = personalities,
                                genderStatus = status ?: value.genderStatus,
                            )
                        )
                    }
                    // The toast is shown even when no user info is loaded.
                    AppToast.create().icon(drawable.ic_done).message(string.common_succes).show()
                }
                .catch { e -> handleError(e) }
                .collect()
        }
    }

    /**
     * Copies only the age status out of the result into the user info.
     */
    private fun onAgeStatusUpdated(res: Result<AgeStatusData>) {
        userContext.modifyUserInfo {
            it.copy(ageStatus = res.data.ageStatus)
        }
    }

    /**
     * Replaces the user's whole region with the returned one.
     */
    private fun onRegionUpdated(res: Result<UserRegionData>) {
        userContext.modifyUserInfo {
            it.copy(region = res.data.region)
        }
    }

    /**
     * Updates only displayDivision and divisions inside the existing region. A user with no region
     * stays without one.
     */
    private fun onDivisionsUpdated(result: Result<UserDivisionListData>) {
        userContext.modifyUserInfo {
            it.copy(
                region = it.region?.copy(
                    displayDivision = result.data.displayDivision,
                    divisions = result.data.divisions,
                )
            )
        }
    }

    /**
     * Callable wrapper that fetches the current user's works through the view model's repo.
     */
    class WorkFetcher(val viewModel: UserProfileSettingViewModel) {
        suspend operator fun invoke(): Result<WorkBody> {
            return viewModel.repo.api.getUserWorks(viewModel.userContext.getUserId())
        }
    }

    // Reads the cached JSON from the LRU cache or from the cache file and parses it
    class WorkCacheLoader(val withLRU: Boolean, val type: Cache.Type, val filename: String) {
        /**
         * Returns null when the text is missing, when parsing or reading throws (the exception is
         * logged), or when gson yields null. The elapsed time is reported only in the debug log.
         */
        operator fun invoke(): WorkBody? {
            val time = SystemClock.uptimeMillis()
            try {
                // withLRU picks the in-memory cache for the type; otherwise the file named
                // filename in that type's cache directory is read as UTF-8.
                val text = if (withLRU) {
                    Cache.getCache(type).get(filename)
                } else {
                    val file = File(Cache.getCacheDir(type), filename)
                    if (file.exists()) {
                        FileInputStream(file).use { String(it.readBytes(), Charsets.UTF_8) }
                    } else {
                        null
                    }
                }
                // Missing text returns before parsing, so gson is never handed a null string.
                text?:return null
                return gson().fromJson<WorkBody>(
                    text,
                    object : TypeToken<WorkBody>() {}.type
                ).also {
                    LogTag.logger.debug("Cache") { "loadFromCache $type [$filename] cost = ${SystemClock.uptimeMillis() - time}, obj = $it" }
                }
            } catch (e: Throwable) {
                LogTag.logger.error("Cache", e)
            }
            return null
        }
    }

    /**
     * Function object for updateUiState that merges a WorkBody into the works StateValue through
     * update.
     */
    class WorkBodyUpdater(private val body: WorkBody) : (UiState) -> UiState {
        override fun invoke(state: UiState) = state.copy(
            works = update(state.works, body)
        )
    }

    /**
     * Rebuilds a WorkBody from only the job and company of the result's data before merging.
     */
    class WorkResultUpdater(private val result: Result<WorkBody>) : (UiState) -> UiState {
        override fun invoke(state: UiState) = state.copy(
            works = update(state.works, WorkBody(result.data.job, result.data.company))
        )
    }

    /**
     * Callable wrapper that fetches the current user's institution through the view model's repo.
     */
    class InstitutionFetcher(val viewModel: UserProfileSettingViewModel) {
        suspend operator fun invoke(): Result<InstitutionData> {
            return viewModel.repo.api.getUserInstitution(viewModel.userContext.getUserId())
        }
    }

    // Reads the cached JSON from the LRU cache or from the cache file and parses it
    class InstitutionCacheLoader(val withLRU: Boolean, val type: Cache.Type, val filename: String) {

        /**
         * Same lookup, logging and null rules as WorkCacheLoader, parsing into InstitutionData.
         */
        operator fun invoke(): InstitutionData? {
            val time = SystemClock.uptimeMillis()
            try {
                val text = if (withLRU) {
                    Cache.getCache(type).get(filename)
                } else {
                    val file = File(Cache.getCacheDir(type), filename)
                    if (file.exists()) {
                        FileInputStream(file).use { String(it.readBytes(), Charsets.UTF_8) }
                    } else {
                        null
                    }
                }
                text?:return null
                return gson().fromJson<InstitutionData>(
                    text,
                    object : TypeToken<InstitutionData>() {}.type
                ).also {
                    LogTag.logger.debug("Cache") { "loadFromCache $type [$filename] cost = ${SystemClock.uptimeMillis() - time}, obj = $it" }
                }
            } catch (e: Throwable) {
                LogTag.logger.error("Cache", e)
            }
            return null
        }
    }

    /**
     * Function object for updateUiState that merges InstitutionData into the institution
     * StateValue.
     */
    class InstitutionUpdater(private val body: InstitutionData) : (UiState) -> UiState {
        override fun invoke(state: UiState) = state.copy(
            institution = update(state.institution, body)
        )
    }

    /**
     * Unlike WorkResultUpdater, this merges the result's data object as it is.
     */
    class InstitutionResultUpdater(private val result: Result<InstitutionData>) : (UiState) -> UiState {
        override fun invoke(state: UiState) = state.copy(
            institution = update(state.institution, result.data)
        )
    }

    class OptionEmitter(val options: List<OptionPickerListView.Option>?, val pronounOption: OptionPickerListView.Option?) {
        /**
         * Emits every option in list order and the pronoun option last. A null list or a null
         * pronoun contributes nothing.
         */
        suspend operator fun invoke(collector: FlowCollector<OptionPickerListView.Option>) {
            options?.forEach {
                collector.emit(it)
            }
            pronounOption?.let {
                collector.emit(it)
            }
        }
    }

    class DivisionDataCollector(private val viewModel: UserProfileSettingViewModel) {

        /**
         * The user info is read inside the transform, so each new UserDivisionData is paired with
         * the region divisions current at that moment, or null when there is no region.
         */
        operator fun invoke(data: UserDivisionData) {
            viewModel.updateUiState {
                val region = viewModel.userContext.userInfoFlow().value?.region
                it.copy(
                    divisionData = update(it.divisionData, region?.divisions to data)
                )
            }
        }
    }
}
