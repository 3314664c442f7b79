package pdb.app.community

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.launch
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.map
import pdb.app.common.UserContext
import pdb.app.network.RegionWordingConfig
import pdb.app.profilebase.post.BasePostCommentViewModel
import pdb.app.repo.auth.OnBoarding
import unnamed.Cms
import unnamed.CommunityRepo
import unnamed.LanguageConstants
import unnamed.LogTag
import unnamed.OnBoardingApi
import unnamed.PostEvent
import unnamed.handleError
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import unnamed.runWhenActive

/**
 * Holds the community home screen's state: a region wording config taken from the user configs,
 * plus feed state flows read directly from one CommunityRepo.
 */
class HomeCommunityViewModel : BasePostCommentViewModel() {

    /**
     * Companion fields are shared by all instances, so the guide flag persists when the view model
     * is recreated within the process.
     */
    companion object {
        // The create-post guide is shown at most once per process.
        private var isCreatePostGuidanceShown = false
    }

    data class UiState(
        val regionWordingConfig: RegionWordingConfig? = null
    )

    private val repo = CommunityRepo()

    /**
     * Only updateUiState writes this; callers get the read-only uiState view that init returns.
     */
    private val _uiState = MutableStateFlow(UiState())
    private val uiState: StateFlow<UiState> = _uiState

    /**
     * Each call starts its own collector. Null configs are dropped and equal consecutive ones
     * skipped, so the state only changes when a new wording config arrives.
     */
    fun init(userId: String): StateFlow<UiState> {
        launch {
            userContext.getConfigsFlow().map {
                it.regionWordingConfig
            }.filterNotNull().distinctUntilChanged().collectLatest { config ->
                updateUiState {
                    copy(regionWordingConfig = config)
                }
            }
        }
        return uiState
    }

    private fun updateUiState(update: UiState.() -> UiState) {
        // Applies the update to the current snapshot, so copy(regionWordingConfig = config) keeps
        // every other field.
        _uiState.value = _uiState.value.update()
    }

    val postsState = repo.getBoardsStateFlow()

    val feedsState = repo.getHomeFeedsFlow()

    val recommendedFeeds = repo.getRegionFeedsStateFlow()

    val communitiesState = repo.getFollowingFeedsStateFlow()

    fun bindLifecycle(context: Context, lifecycle: Lifecycle) {
        repo.loadAds(context, lifecycle)
    }

    /**
     * Makes sure the onboarding state is stored for the current user, then, after a short pause,
     * shows the create-post guide once if the stored onboarding asks for it.
     */
    fun initOnboarding(lifecycleOwner: LifecycleOwner, showCreatePostGuide: () -> Unit) {
        val userId = UserContext.currentUserId
        launch {
            // Fetch and store the onboarding state unless it is already known for this user.
            if (OnBoarding.isCommunityStored(userId).not()) {
                val res = LanguageConstants.retrofit().create(OnBoardingApi::class.java).fetchOnBoarding()
                // On an error the coroutine stops without storing anything, so the next call
                // fetches again and no guide is shown this time.
                if (handleError(res.error, showToast = false)) return@launch
                val onboarding = res.data.onBoarding
                onboarding.storeCommunity(userId)
            }
            // This first check skips the delay when the guide has already been shown. The flag is
            // checked again inside the block because another caller may set it during the 350 ms
            // wait.
            if (isCreatePostGuidanceShown) return@launch
            delay(350L)
            lifecycleOwner.lifecycle.runWhenActive {
                if (isCreatePostGuidanceShown.not() && OnBoarding.shouldShowCreatePostGuide(userId)) {
                    showCreatePostGuide()
                    isCreatePostGuidanceShown = true
                }
            }
        }
    }

    fun feedStream() = repo.loadHomeFeedsFlow()

    fun boardStream(userId: String) = repo.loadFollowBoardsFlow(userId)

    fun communityStream() = repo.loadFollowingFeedsFlow(UserContext.currentUserId)

    fun topicStream() = repo.loadRegionFeedsFlow()

    fun loadNextPage() {
        repo.clearFollowingFeeds()
    }

    fun retry() {
        repo.clearRegionFeeds()
    }

    fun onEvent(event: PostEvent) {
        repo.removeDeletedPost(event)
    }

    fun refreshFeeds() {
        // Home feeds are cleared before the banner request starts. Banner failures are only
        // logged, so the refresh itself is unaffected.
        repo.clearHomeFeeds()
        launch {
            try {
                Cms.loadGlobalBanner(userContext.getUserId())
            } catch (e: Throwable) {
                LogTag.error(TAG, e)
            }
        }
    }
}
