/*
 * Backs a profile detail page. loadDetail runs the profile load and the related-profile load at
 * the same time and also asks for a share link. Each load shows cached data first and then
 * replaces it with the server response, and results reach the page through StateFlows. An app-wide
 * event observer started in init keeps the shown profile in step with saves, contributor mentions
 * and AI friend changes made elsewhere. Saving to the default collection marks the profile as
 * saved before the request and undoes the mark if the request fails.
 */
package pdb.app.user.profile

import android.os.SystemClock
import androidx.lifecycle.launch
import com.google.gson.reflect.TypeToken
import java.io.File
import java.io.FileInputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.withContext
import pdb.app.base.common.Cache
import pdb.app.common.UserViewModel
import pdb.app.repo.board.BoardSourceReqBody
import pdb.app.repo.collections.ProfileID
import pdb.app.repo.post.CanMakePostData
import pdb.app.repo.profile.ProfileData
import pdb.app.repo.profile.ProfileTabOrderData
import pdb.app.repo.profile.RelatedProfileData
import pdb.app.repo.user.UserProfile
import unnamed.AIFriendCreatedEvent
import unnamed.AppEvents
import unnamed.UserEvent
import unnamed.BoardApi
import unnamed.BoardData
import unnamed.BoardDetailApi
import unnamed.ContributorMentionEvent
import unnamed.DeleteAIFriendEvent
import unnamed.LanguageConstants
import unnamed.LoadState
import unnamed.Logger
import unnamed.ProfileApi
import unnamed.ProfileRepo
import unnamed.ResultState
import unnamed.SavedStateEvent
import unnamed.ShareLinkApi
import unnamed.SourceType
import unnamed.setError
import unnamed.gson
import unnamed.isError
import unnamed.setLoading
import unnamed.report
import unnamed.showError
import unnamed.setSuccess

class ProfileDetailViewModel: UserViewModel() {

    companion object

    val profileRepository = ProfileRepo()

    /**
     * Stays null until initShareLink gets a found link. A later lookup that finds nothing keeps
     * the earlier value.
     */
    var shareLink: String? = null
        private set

    /**
     * Lazy, so each Retrofit service is created on first use rather than when the view model is
     * built.
     */
    private val boardApi by lazy {
        LanguageConstants.apiFactory.retrofit().create(BoardApi::class.java)
    }

    private val profileApi by lazy {
        LanguageConstants.apiFactory.retrofit().create(ProfileApi::class.java)
    }

    /**
     * Stays null until a profile with a board has loaded and the board detail request has
     * succeeded.
     */
    private val _canMakePostFlow = MutableStateFlow<CanMakePostData?>(null)

    val canMakePostFlow: StateFlow<CanMakePostData?> = _canMakePostFlow

    private val _boardStateFlow = MutableStateFlow(ResultState<BoardData>())
    val boardStateFlow: StateFlow<ResultState<BoardData>> = _boardStateFlow

    private val _profileStateFlow = MutableStateFlow(ResultState<ProfileData>())
    val profileStateFlow: StateFlow<ResultState<ProfileData>> = _profileStateFlow

    /**
     * Each saveToDefaultCollection call sets this back to NONE, then to SUCCESS or ERROR, and then
     * settles it in its finally block.
     */
    private val _saveStateFlow = MutableStateFlow(LoadState.NONE)
    val saveStateFlow: StateFlow<LoadState> = _saveStateFlow

    private val _lastActiveUsersFlow = MutableStateFlow<List<UserProfile>>(listOf())
    val lastActiveUsersFlow: StateFlow<List<UserProfile>> = _lastActiveUsersFlow

    private val _relatedProfilesFlow = MutableStateFlow(ResultState<RelatedProfileData>())
    val relatedStateFlow: StateFlow<ResultState<RelatedProfileData>> = _relatedProfilesFlow

    init {
        launch {
            AppEvents.observe { ev ->
                when (ev) {
                    is SavedStateEvent -> {
                        // Reacts only to profile-type saves whose id matches the profile now
                        // shown. The current data object is changed in place and then emitted
                        // again as a new success state so collectors see the change.
                        if (ev.type == SourceType.PROFILE.text && ev.commentId == _profileStateFlow.value.data?.profile?.id()) {
                            val data = _profileStateFlow.value.data ?: return@observe
                            data.profile.updateSave(ev.saved)
                            _profileStateFlow.value = ResultState.ofSuccess(data)
                        }
                    }
                    is ContributorMentionEvent -> {
                        // A mention of the shown profile's contributor triggers a full loadDetail,
                        // which reloads related profiles and the share link as well.
                        if (ev.id == _profileStateFlow.value.data?.profile?.contributor?.id) {
                            loadDetail(_profileStateFlow.value.data?.profile?.id ?: return@observe)
                        }
                    }
                    is AIFriendCreatedEvent -> {
                        // Only AI friends created for the shown profile are added. Deletions are
                        // passed to the repository by id without any profile check.
                        if (ev.aiFriend.profile?.id == _profileStateFlow.value.data?.profile?.id) {
                            profileRepository.addAiFriend(ev.aiFriend)
                        }
                    }
                    is DeleteAIFriendEvent -> {
                        profileRepository.removeAiFriend(ev.id)
                    }
                    else -> {}
                }
            }
        }
    }

    /**
     * A cached copy is emitted first so the page has something to show. The server result then
     * replaces it, and a server error replaces even a cached success with an error state.
     */
    suspend fun loadRelatedInfo(profileId: String) {
        try {
            _relatedProfilesFlow.setLoading()
            val cacheKey = ProfileRepo.relatedProfileKey(profileId)
            withContext(Dispatchers.IO) {
                // Passes true, so the cache is read through Cache.getCache(type) and not straight
                // from a file.
                relatedCacheLoader(true, Cache.Type.RESPONSE, cacheKey)
            }?.also {
                _relatedProfilesFlow.setSuccess(it)
            }
            val result = profileRepository.fetchRelatedProfiles(id = profileId)
            result.error.showError()
            if (result.error.isError(false)) {
                _relatedProfilesFlow.setError()
                return
            }
            _relatedProfilesFlow.setSuccess(result.data)
            // The cache is written only after a successful fetch, under the same key that was read
            // earlier, so the next visit can start from this result.
            Cache.storeToCache(result.data, Cache.Type.RESPONSE, cacheKey)
        }catch (e: Throwable) {
            Logger.dump(TAG, e)
            _relatedProfilesFlow.setError()
        }
    }

    // Reads the cached related profiles either from the LRU cache or from the plain cache file.
    private fun relatedCacheLoader(
        withLRU: Boolean,
        type: Cache.Type,
        filename: String,
    ): RelatedProfileData? {
        // The start time is taken so the debug log can report how long the read and parse took.
        val start = SystemClock.uptimeMillis()
        return try {
            val json = (if (withLRU) {
                Cache.getCache(type).read(filename)
            } else {
                val file = File(Cache.getCacheDir(type), filename)
                if (file.exists()) {
                    FileInputStream(file).use { String(it.readBytes(), Charsets.UTF_8) }
                } else {
                    null
                }
            }) ?: return null
            // The anonymous TypeToken gives Gson the full type to build. A missing or failed read
            // has already returned null before this line.
            val obj = gson.fromJson<RelatedProfileData?>(json, object : TypeToken<RelatedProfileData>() {}.type)
            Logger.debug("Cache") { "loadFromCache $type [$filename] cost = ${SystemClock.uptimeMillis() - start}, obj = $obj" }
            obj
        } catch (e: Throwable) {
            Logger.dump("Cache", e)
            null
        }
    }

    fun saveToDefaultCollection(profileData: ProfileData) {
        // The save mark is set and emitted before the request, so the page updates at once. Both
        // failure paths set it back to false.
        profileData.profile.updateSave(true)
        _profileStateFlow.value = ResultState.ofSuccess(profileData)
        launch {
            _saveStateFlow.value = LoadState.NONE
            try {
                val response = profileApi.saveProfileToCollection(
                    userId = userContext.getUserId(),
                    profileId = ProfileID(profileID = profileData.profile.id())
                )
                if (!response.error.isError()) {
                    _saveStateFlow.value = LoadState.SUCCESS
                    // The init observer also receives this event and matches the shown profile, so
                    // it applies the saved state to the same object again.
                    AppEvents.post(
                        SavedStateEvent(
                            SourceType.PROFILE.text,
                            profileData.profile.id(),
                            null,
                            true,
                            true,
                            false
                        )
                    )
                } else {
                    profileData.profile.updateSave(false)
                    _profileStateFlow.value = ResultState.ofSuccess(profileData)
                    _saveStateFlow.value = LoadState.ERROR
                }
            } catch (e: Throwable) {
                Logger.dump(TAG, e)
                profileData.profile.updateSave(false)
                _profileStateFlow.value = ResultState.ofSuccess(profileData)
            }finally {
                // Runs after SUCCESS or ERROR is set; SUCCESS is seen only briefly before the state
                // returns to NONE, while ERROR stays until the next save starts.
                if (_saveStateFlow.value != LoadState.ERROR) _saveStateFlow.value = LoadState.NONE
            }
        }
    }

    fun createBoard(profileId: String) {
        launch {
            try {
                _boardStateFlow.value = ResultState.ofLoading()
                val response = boardApi.createBoardSource(
                    BoardSourceReqBody(
                        source = SourceType.PROFILE.text,
                        id = profileId
                    )
                )
                // The profile is fetched again whatever the board creation returned, so the
                // profile state picks up the new board. A failed fetch keeps the profile state as
                // it was.
                val profileResponse = profileRepository.fetchProfileDetail(profileId)
                if (!profileResponse.error.isError(false)) _profileStateFlow.value = ResultState.ofSuccess(profileResponse.data)
                if (response.error.isError()) {
                    _boardStateFlow.value = ResultState.ofFailed()
                    return@launch
                }
                // The board is read from the profile state, not from the creation response. If
                // that state has no board, requireNotNull throws and the catch reports a failed
                // board state.
                _boardStateFlow.value = ResultState.ofSuccess(requireNotNull(_profileStateFlow.value.data?.board))
            } catch (e: Throwable) {
                Logger.dump(TAG, e)
                _boardStateFlow.value = ResultState.ofFailed()
            }
        }
    }

    /** Changes of the signed-in user's state; the page reloads the profile on each. */
    fun refreshEvents(): Flow<UserEvent> = AppEvents.events().filterIsInstance<UserEvent>()

    fun loadTabOrder(id: String): Flow<ProfileTabOrderData> {
        return profileRepository.getProfileTabOrder(id)
    }

    /**
     * A new ShareLinkApi service is created on each call. The link is stored only when the
     * response says one was found.
     */
    fun initShareLink(profileId: String) {
        launch {
            LanguageConstants.apiFactory.retrofit().create(ShareLinkApi::class.java)
                .fetchShareLink(
                    type = SourceType.PROFILE.text,
                    profileId
                )
                .also { res ->
                    if (res.data.found) {
                        shareLink = res.data.link()
                    }
                }
        }
    }

    /**
     * Both loads run concurrently inside one launched coroutine, which waits for both to finish.
     * The share link request is launched on its own and is not waited for.
     */
    fun loadDetail(profileId: String) {
        launch {
            val detailDeferred = async { loadProfileDetail(profileId) }
            val relatedDeferred = async { loadRelatedInfo(profileId) }
            detailDeferred.await()
            relatedDeferred.await()
        }
        initShareLink(profileId)
    }

    suspend fun loadProfileDetail(profileId: String) {
        try {
            val cacheKey = ProfileRepo.profileDetailKey(profileId)
            // Checked before the loading state is set, because that state replaces the data.
            // Cached data is therefore used only on the first load, and a reload does not fall
            // back to the cached copy.
            val loadCache = _profileStateFlow.value.data == null
            _profileStateFlow.value = ResultState.ofLoading()
            if (loadCache) {
                ProfileRepo.loadCachedProfile(profileId)?.also {
                    it.profile.lastActiveUsers?.also { users ->
                        _lastActiveUsersFlow.value = users
                    }
                    _profileStateFlow.value = ResultState.ofSuccess(it)
                }
            }
            val response = profileRepository.fetchProfileDetail(profileId)
            if (response.error.isError()) {
                _profileStateFlow.value = ResultState.ofFailed()
            } else {
                response.data.profile.lastActiveUsers?.also {
                    _lastActiveUsersFlow.value = it
                }
                // The copy carries fromServer = true, which tells this result apart from the
                // cached one emitted earlier.
                _profileStateFlow.value = ResultState.ofSuccess(response.data.copy(fromServer = true))
                response.data.board?.id?.also {
                    // The board detail is fetched only when the profile has a board id. A failed
                    // request leaves canMakePostFlow at its earlier value.
                    val result = LanguageConstants.apiFactory.retrofit().create(BoardDetailApi::class.java).getBoardDetail(it)
                    if (!result.error.isError(false)) {
                        _canMakePostFlow.value = result.data
                    }
                }
                // An add item is appended only when showCreateAIFriend is true and isNoMore
                // holds.
                if (response.data.profile.showCreateAIFriend == true && profileRepository.isNoMore) {
                    profileRepository.appendAddItem()
                }
                Cache.storeToCache(response.data, Cache.Type.RESPONSE, cacheKey, true)
            }
        } catch (e: Throwable) {
            Logger.dump(TAG, e)
            // Any exception is both logged and reported, and the profile state is then set to
            // failed, even if cached data had been shown.
            e.report()
            _profileStateFlow.value = ResultState.ofFailed()
        }
    }
}
