package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flow
import pdb.app.base.ui.PagedResult
import pdb.app.base.wigets.OptionPickerListView
import pdb.app.network.Result
import pdb.app.network.ResultCursor
import pdb.app.network.bean.NoDataResult
import pdb.app.repo.ai.AIFriendBean
import pdb.app.repo.share.ShareLinkData
import pdb.app.repo.user.GenderBody
import pdb.app.repo.user.GenderStatus
import pdb.app.repo.user.PronounBody
import pdb.app.repo.user.Role
import pdb.app.repo.user.UserId
import pdb.app.repo.user.UserInfo
import pdb.app.repo.user.UserProfile
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/** The AI friend lists of a user, as AiFriendApi serves them (the user screens page through them). */
interface AiFriendListApi {
    @GET("/api/v2/users/{uid}/community_ai_friends/created")
    suspend fun getCreatedAiFriends(@Path("uid") uid: String, @Query("nextCursor") nextCursor: String?): ResultCursor<List<AIFriendBean>>

    @GET("/api/v2/users/{uid}/community_ai_friends/following")
    suspend fun getUserFollowedAIFriends(
        @Path("uid") uid: String,
        @Query("query") query: String?,
        @Query("nextCursor") nextCursor: String?,
    ): ResultCursor<List<AIFriendBean>>
}

/** An AI friend as the user screens list it. */
typealias AiFriend = AIFriendBean
typealias AiItem = AIFriendBean

/**
 * A user's data for the user screens: the loaded profile, its follower and following lists,
 * follow and unfollow, profile edits, characters, AI friends and the share link. One repo per
 * screen; [api] is the user service.
 */
class UserRepo {

    val api: UserAPI by lazy { LanguageConstants.retrofit().create(UserAPI::class.java) }

    private val aiFriendService: AiFriendListApi by lazy { LanguageConstants.retrofit().create(AiFriendListApi::class.java) }

    private val shareApi: ShareApi by lazy { LanguageConstants.retrofit().create(ShareApi::class.java) }

    private val userInfoMutable = MutableStateFlow(DataState<UserInfo>())
    val userInfoState: StateFlow<DataState<UserInfo>> = userInfoMutable

    private val followerState = MutableStateFlow(DataState<List<UserProfile>>())
    private val followingState = MutableStateFlow(DataState<List<UserProfile>>())
    private val followers = ArrayList<UserProfile>()
    private val following = ArrayList<UserProfile>()
    private var followerCursor: String? = null
    private var followingCursor: String? = null
    private var followerNoMore = false
    private var followingNoMore = false

    private val aiFriendList = ArrayList<AiFriend>()
    private var aiFriendCursor: String? = null
    private var aiFriendNoMore = false

    fun getUserApi(): UserAPI = api

    fun getAiFriendApi(): AiFriendListApi = aiFriendService

    fun getUserInfoFlow(): StateFlow<DataState<UserInfo>> = userInfoState

    fun getFollowerStateFlow(): StateFlow<DataState<List<UserProfile>>> = followerState

    fun getFollowingStateFlow(): StateFlow<DataState<List<UserProfile>>> = followingState

    /** Loads [userId]'s profile into [userInfoState]; a failure sets the error state. */
    suspend fun loadUserInfo(userId: String) {
        userInfoMutable.setLoading()
        if (!refreshUserInfo(userId)) {
            userInfoMutable.setError()
        }
    }

    /** Fetches [userId]'s profile; true when it was loaded into [userInfoState]. */
    suspend fun refreshUserInfo(userId: String): Boolean {
        val result = api.getUserInfo(userId)
        if (result.error.hasError(false)) {
            return false
        }
        userInfoMutable.value = DataState.success(result.data.userInfo)
        return true
    }

    fun updateUserInfo(info: UserInfo) {
        userInfoMutable.value = DataState.success(info)
    }

    /**
     * Keeps the loaded profile's follow and block state in step with follow and block events of
     * other screens.
     */
    fun handleEvent(event: Any) {
        val info = userInfoState.value.data ?: return
        when (event) {
            is FollowEvent -> if (event.userId == info.id) {
                updateUserInfo(info.copy(followRelationStatus = event.followState))
            }
            is RelationEvent -> if (event.userId == info.id) {
                updateUserInfo(info.copy(followRelationStatus = event.relationState))
            }
        }
    }

    /** Forgets the loaded lists, so the next page queries start from the first page. */
    fun reset() {
        followers.clear()
        following.clear()
        followerCursor = null
        followingCursor = null
        followerNoMore = false
        followingNoMore = false
        aiFriendList.clear()
        aiFriendCursor = null
        aiFriendNoMore = false
    }

    /** Pages through [userId]'s followers; the whole list so far is kept in [getFollowerStateFlow]. */
    fun queryFollowerUserFlow(userId: String): Flow<PagedResult<UserProfile>> = flow {
        if (followerNoMore) {
            emit(PagedResult(followers.toList(), LoadState.NO_MORE))
            return@flow
        }
        emit(PagedResult(state = LoadState.LOADING))
        val result = api.searchFollowers(userId, followerCursor, null)
        if (result.error.hasError(!followerCursor.isNullOrEmpty())) {
            followerState.setError()
            emit(PagedResult(state = LoadState.ERROR))
            return@flow
        }
        followerCursor = result.data.cursor.nextCursor
        followerNoMore = result.data.cursor.isNoMore
        val page = result.data.result.orEmpty()
        followers.addAll(page)
        val state = pageState(result, followers)
        followerState.value = DataState(followers.toList(), state)
        emit(PagedResult(page, state))
    }

    /** Pages through the users [userId] follows; the list so far is kept in [getFollowingStateFlow]. */
    fun queryFollowingUserFlow(userId: String): Flow<PagedResult<UserProfile>> = flow {
        if (followingNoMore) {
            emit(PagedResult(following.toList(), LoadState.NO_MORE))
            return@flow
        }
        emit(PagedResult(state = LoadState.LOADING))
        val result = api.searchFollowing(userId, followingCursor, null)
        if (result.error.hasError(!followingCursor.isNullOrEmpty())) {
            followingState.setError()
            emit(PagedResult(state = LoadState.ERROR))
            return@flow
        }
        followingCursor = result.data.cursor.nextCursor
        followingNoMore = result.data.cursor.isNoMore
        val page = result.data.result.orEmpty()
        following.addAll(page)
        val state = pageState(result, following)
        followingState.value = DataState(following.toList(), state)
        emit(PagedResult(page, state))
    }

    /**
     * Pages through [userId]'s AI friends: the ones the user created when [created], else the ones
     * the user follows. [onList] receives the whole list loaded so far after each page.
     */
    fun aiFriends(
        userId: String,
        created: Boolean,
        onList: (List<AiFriend>) -> Unit
    ): Flow<PagedResult<AiFriend>> = flow {
        if (aiFriendNoMore) {
            emit(PagedResult(aiFriendList.toList(), LoadState.NO_MORE))
            return@flow
        }
        emit(PagedResult(state = LoadState.LOADING))
        val result = if (created) {
            aiFriendService.getCreatedAiFriends(userId, aiFriendCursor)
        } else {
            aiFriendService.getUserFollowedAIFriends(userId, null, aiFriendCursor)
        }
        if (result.error.hasError(!aiFriendCursor.isNullOrEmpty())) {
            emit(PagedResult(state = LoadState.ERROR))
            return@flow
        }
        aiFriendCursor = result.data.cursor.nextCursor
        aiFriendNoMore = result.data.cursor.isNoMore
        val page = result.data.result.orEmpty()
        aiFriendList.addAll(page)
        onList(aiFriendList.toList())
        emit(PagedResult(page, pageState(result, aiFriendList)))
    }

    fun getAiFriendsFlow(
        userId: String,
        created: Boolean,
        onList: (List<AiFriend>) -> Unit
    ): Flow<PagedResult<AiFriend>> = aiFriends(userId, created, onList)

    /**
     * Follows [item] when [myUid] does not follow it yet, else unfollows it. The new state is set
     * on the item and sent to the other screens as a [FollowEvent] (with the list [position]) and
     * a [RelationEvent]. Returns the new follow state, or null when the call failed.
     */
    suspend fun dealUserFollowState(myUid: String, item: UserProfile, position: Int = -1): String? =
        api.toggleFollow(myUid, item, position)

    suspend fun changeFollowState(myUid: String, item: UserProfile, position: Int = -1): String? =
        dealUserFollowState(myUid, item, position)

    suspend fun followUser(myUid: String, item: UserProfile): String? =
        dealUserFollowState(myUid, item)

    suspend fun updateUsername(userId: String, username: String): NoDataResult =
        api.updateProfile(userId, mapOf("username" to username))

    suspend fun updateBio(userId: String, bio: String): NoDataResult =
        api.updateProfile(userId, mapOf("bio" to bio))

    suspend fun updateFrom(userId: String, from: String): NoDataResult =
        api.updateProfile(userId, mapOf("from" to from))

    /**
     * Saves the gender picked among [genderOptions] (its first pick) and the pronouns picked in
     * [pronoun]; answers the gender status the server returns with the pronouns.
     */
    suspend fun updateGenderStatus(
        userId: String,
        genderOptions: List<OptionPickerListView.Option>?,
        pronoun: OptionPickerListView.Option?
    ): Result<GenderStatus> {
        val gender = genderOptions?.firstNotNullOfOrNull { it.pickedOption()?.firstOrNull() }
        if (gender != null) {
            val genderResult = api.updateGender(userId, GenderBody(gender.id()))
            if (!genderResult.error.code.isNullOrEmpty()) {
                return Result(GenderStatus(gender.name(), null, emptyList()), genderResult.error)
            }
        }
        val names = pronoun?.pickedOption()?.map { it.name() }.orEmpty()
        val result = api.updatePronoun(userId, PronounBody(names))
        return Result(result.data.genderStatus, result.error, result.message)
    }

    /** The user's characters: at most four roles of the user's type and the page listing all. */
    suspend fun loadCharacters(userId: String, isSelf: Boolean): Pair<List<Role>, String> {
        val result = api.getSimilarRoles(userId)
        if (result.error.hasError(isSelf)) {
            return Pair(emptyList(), "")
        }
        return Pair(result.data.cards?.take(4).orEmpty(), result.data.similarRolesLink.orEmpty())
    }

    /** The web link of [userId]'s profile, or null when the server has none. */
    suspend fun profileLink(userId: String): String? {
        val result: Result<ShareLinkData> = shareApi.getShareLink("user", userId)
        if (result.error.hasError(false)) {
            return null
        }
        return result.data.link()
    }

    private fun pageState(result: ResultCursor<*>, all: List<*>): LoadState = when {
        all.isEmpty() -> LoadState.EMPTY
        result.data.cursor.isNoMore -> LoadState.NO_MORE
        else -> LoadState.SUCCESS
    }
}
