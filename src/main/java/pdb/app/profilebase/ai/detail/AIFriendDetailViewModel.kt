/*
 * Drives an AI friend detail screen: it loads the friend's profile, toggles following, pages
 * through the friend's moments and runs a pre-check followed by an adoption request. Every result
 * is published through one StateFlow of UiState, changed only by copying it inside updateState,
 * with each field wrapped in a StateValue. toggleFollow does nothing until initialize has stored a
 * profile. adoptAIFriend changes the stored profile only if one is present. Paging keeps its
 * cursor, end flag and accumulated list in private fields, so reset must be called before
 * reloading from the first page.
 */
package pdb.app.profilebase.ai.detail

import androidx.lifecycle.launch
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext
import pdb.app.base.toast.AppToast
import pdb.app.base.toast.showSuccessTextToast
import pdb.app.base.ui.PagedResult
import pdb.app.base.ui.loading
import pdb.app.base.ui.noMore
import pdb.app.common.UserViewModel
import pdb.app.repo.ai.AIFriendBean
import pdb.app.repo.ai.PreCheckBody
import pdb.app.repo.community.CommunityPost
import unnamed.AiFriendApi
import unnamed.LanguageConstants
import unnamed.LoadState
import unnamed.StateValue
import unnamed.asLoadState
import unnamed.throwIfError
import unnamed.withValue

class AIFriendDetailViewModel() : UserViewModel() {
    
    /**
     * Built lazily from the Retrofit instance returned by LanguageConstants.retrofit(), so no
     * service is created until the first request.
     */
    private val apiService: AiFriendApi by lazy {
        LanguageConstants.retrofit().create(AiFriendApi::class.java)
    }
    
    // ---------- ui state ----------
    data class UiState(
        val aiFriend: StateValue<AIFriendBean?> = StateValue.initial(),
        val loadState: StateValue<LoadState> = StateValue.initial(),
        val initState: StateValue<LoadState> = StateValue.initial(),
        val moments: StateValue<List<CommunityPost>> = StateValue.initial(),
        val preCheckFailed: StateValue<Boolean> = StateValue.initial(),
    )
    
    private val mutableState = MutableStateFlow(
        UiState()
    )
    /**
     * This is a read-only view for the UI; all writes go through updateState.
     */
    val state: StateFlow<UiState> = mutableState
    
    // 内部保存分页数据
    private var moments: ArrayList<CommunityPost> = arrayListOf()
    private var noMore = false
    /**
     * A null cursor means the next request fetches the first page.
     */
    private var nextCursor: String? = null
    
    /**
     * MutableStateFlow.update retries the transform if another update lands at the same time, so a
     * transform may run more than once and must only derive a new UiState.
     */
    private fun updateState(transform: (UiState) -> UiState) =
        mutableState.update(transform)
    
    
    fun initialize(id: String) {
        launch {
            updateState { it.copy(initState = it.initState withValue LoadState.LOADING) }
            try {
                withContext(Dispatchers.IO) {
                    // fetch profile
                    val response = apiService.getAiFriendDetail(id)
                    response.error.throwIfError()
                    // The profile is stored even when it is inactive; only initState distinguishes
                    // the two cases, as EMPTY versus SUCCESS.
                    val aiFriend = response.data.communityAIFriend
                    updateState {
                        it.copy(
                            aiFriend = it.aiFriend withValue aiFriend,
                            initState = it.initState withValue if (aiFriend.isActive) {
                                LoadState.SUCCESS
                            } else {
                                LoadState.EMPTY
                            }
                        )
                    }
                }
            } catch (e: Throwable) {
                // Any failure leaves aiFriend unchanged and marks only initState as ERROR,
                // including a failure raised by throwIfError.
                updateState { it.copy(initState = it.initState withValue LoadState.ERROR) }
            }
        }
    }
    
    fun toggleFollow() {
        val currentData =
            state.value.aiFriend.value ?: return
        // The new value is computed from the snapshot taken before launching, so the request and
        // the rollback both refer to the same snapshot.
        val newFollow = !currentData.isFollowed()
        launch {
            // This optimistic update shows the new follow state before the network call finishes.
            updateState {
                it.copy(
                    aiFriend = it.aiFriend withValue
                        currentData.copy(
                            isFollowing = newFollow,
                        )
                )
            }
            try {
                withContext(Dispatchers.IO) {
                    if (newFollow) {
                        apiService.followAiFriend(currentData.id)
                    } else {
                        apiService.unfollowAiFriend(currentData.id)
                    }
                }
            } catch (e: Throwable) {
                // The rollback restores the snapshot taken at call time and replaces whatever
                // aiFriend holds at that moment.
                updateState {
                    it.copy(
                        aiFriend = it.aiFriend
                            withValue currentData
                    )
                }
            }
        }
    }
    
    /** 重置分页 */
    fun reset() {
        // Only the private paging fields are cleared; state.moments keeps its old list until the
        // next loadMoments publishes a new one.
        noMore = false
        nextCursor = null
        moments.clear()
    }
    
    
    /** 加载朋友圈 */
    fun loadMoments(
        id: String
    ): Flow<PagedResult<CommunityPost>> = flow {
        // Once the last page has been reached, emit an empty final page without a request.
        // Only reset() clears this flag.
        if (noMore) {
            emit(PagedResult.noMore(emptyList<CommunityPost>()))
            return@flow
        }
        
        // Loading is emitted before the request. Errors are not caught here, so a request failure
        // reaches the collector.
        emit(PagedResult.loading())
        
        // For the first page the null cursor is sent as an empty string.
        val response = apiService.getAiFriendReplies(
            id,
            nextCursor ?: ""
        )
        response.error.throwIfError(false)
        
        // preParse runs on the Default dispatcher so that post parsing stays off the collector's
        // thread.
        withContext(Dispatchers.Default) {
            response.data.result?.forEach { it.preParse() }
        }
        
        // The cursor and end flag advance only after a successful response, so a failed page is
        // requested again with the same cursor.
        nextCursor = response.data.cursor.nextCursor
        noMore = response.data.cursor.isNoMore
        
        val result: List<CommunityPost> = response.data.result ?: emptyList()
        // For example, two pages of 10 posts leave 20 posts in state.moments, while each emitted
        // PagedResult carries only its own 10.
        moments.addAll(result)
        updateState { it.copy(moments = it.moments withValue moments.toList()) }
        
        emit(
            PagedResult(
                items = result,
                state = result.asLoadState()
            )
        )
    }
    
    fun adoptAIFriend(id: String) {
        launch {
            try {
                // Each attempt clears any earlier pre-check failure before the requests start.
                updateState {
                    it.copy(
                        loadState = it.loadState.copy(LoadState.LOADING),
                        preCheckFailed = it.preCheckFailed withValue false
                    )
                }
                
                val preCheckResponse =
                    apiService.preCheckAiFriend(PreCheckBody(aiPlatformId = id))
                
                preCheckResponse.error.throwIfError()
                
                // A failed pre-check is not an error: loadState goes back to NONE, preCheckFailed
                // is set, and the adoption request is never sent.
                if (!preCheckResponse.data.pass) {
                    updateState {
                        it.copy(
                            loadState = it.loadState.copy(LoadState.NONE),
                            preCheckFailed = it.preCheckFailed withValue true
                        )
                    }
                    return@launch
                }
                
                val response = apiService.adoptAiFriend(id)
                
                response.error.throwIfError()
                
                response.data.prompt?.let {
                    AppToast.showSuccessTextToast(it)
                }
                
                // The friend is marked as no longer adoptable on the profile current at this
                // moment; if no profile is loaded it stays null.
                updateState { state ->
                    val aiFriend = state.aiFriend.value
                    state.copy(
                        aiFriend =
                            state.aiFriend withValue aiFriend?.copy(adoptable = false),
                        loadState = state.loadState.copy(LoadState.SUCCESS)
                    )
                }
            } catch (e: Throwable) {
                // A failure from either request sets ERROR and leaves preCheckFailed false.
                updateState {
                    it.copy(
                        loadState =
                            it.loadState.copy(LoadState.ERROR)
                    )
                }
            }
        }
    }
}
