/*
 * Backs a share picker that lists the current user's chat channels as user profiles and can open a
 * chat with a chosen one. loadFriends creates a single ChannelsLoader on first use. The loader's
 * callbacks copy each delivered channel list into loadedChannels and republish uiState, while the
 * flow that loadFriends returns only reports loading and completion. Once the loader's loaded
 * callback sets hasReachedEnd, later loadFriends calls return the no-more state without querying.
 * Destroying the lifecycle owner clears the loader and that flag, so the next call builds a fresh
 * loader. startChat reports its progress through the same loadState field.
 */
package pdb.app.profilebase.share

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.launch
import io.getstream.chat.android.client.ChatClient
import io.getstream.chat.android.client.models.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import pdb.app.base.ui.BaseViewModel
import pdb.app.base.ui.PagedResult
import pdb.app.base.ui.loading
import pdb.app.base.ui.none
import pdb.app.common.UserContext
import pdb.app.im.api.ChatInfoData
import pdb.app.repo.analysis.UserRoleBadge
import pdb.app.repo.audios.Audio
import pdb.app.repo.post.PostImage
import pdb.app.repo.user.AgeStatus
import pdb.app.repo.user.CompatibilityRelation
import pdb.app.repo.user.GenderStatus
import pdb.app.repo.user.UserBehaviour
import pdb.app.repo.user.UserProfile
import pdb.app.repo.user.UserRegion
import unnamed.ChannelsLoader
import unnamed.ChatManager
import unnamed.LoadState
import unnamed.StateValue
import unnamed.buildInboxFilter
import unnamed.doOnDestroy
import unnamed.fromList
import unnamed.getOtherUser
import unnamed.isFriendChannel
import unnamed.isFromBubble
import unnamed.isHidden
import unnamed.isRequestChannel
import unnamed.orDefault
import unnamed.personalitySummary
import unnamed.startChat
import unnamed.withValue

class ShareToViewModel : BaseViewModel() {

    /**
     * Adapts a Channel to UserProfile so a channel can be shown with profile UI. The id defaults
     * to the channel id. Name and picture come from the channel, falling back to the other member,
     * and the members not overridden with channel data defer to the interface defaults.
     */
    data class ChannelUser(val channel: Channel, override val id: String = channel.id) : UserProfile {
        override fun genderStatus(): GenderStatus? {
            return super.genderStatus()
        }

        override fun ageStatus(): AgeStatus? {
            return super.ageStatus()
        }

        override fun region(): UserRegion? {
            return super.region()
        }

        override fun showOnline(): Boolean {
            return true
        }

        override fun isProUser(): Boolean {
            return super.isProUser()
        }

        override fun showChatIcon(): Boolean {
            return true
        }

        /**
         * When orDefault does not keep the channel image, the other member's image is used, or an
         * empty string if getOtherUser returns null.
         */
        override fun coverUrl(): String? {
            return channel.image.orDefault {
                channel.getOtherUser()?.image ?: ""
            }
        }

        override fun name(): String {
            return channel.name.orDefault { channel.getOtherUser()?.name ?: "" }
        }

        override fun bio(): String? {
            return super.bio()
        }

        override fun personalities(): String? {
            return channel.getOtherUser()?.personalitySummary
        }

        override fun mbti(): String? {
            return super.mbti()
        }

        override fun audioMessages(): List<Audio>? {
            return super.audioMessages()
        }

        override fun latestPostImages(): List<PostImage>? {
            return super.latestPostImages()
        }

        override fun lastSeen(): Long {
            return super.lastSeen()
        }

        /**
         * Fixed values, so every channel entry is presented as followed and unblocked.
         * updateRelationState below leaves them unchanged.
         */
        override fun followStatus(): String {
            return "following"
        }

        override fun blockStatus(): String {
            return "none"
        }

        override fun updateRelationState(followStatus: String?, blockStatus: String?) {

        }

        override fun behaviour(): UserBehaviour? {
            return super.behaviour()
        }

        override fun compatibilityRelation(): CompatibilityRelation? {
            return super.compatibilityRelation()
        }

        override fun roleBadges(): List<UserRoleBadge>? {
            return super.roleBadges()
        }
    }

    data class UiState(
        val users: StateValue<List<UserProfile>> = StateValue.createIdle(),
        val loadState: StateValue<LoadState> = StateValue.createIdle(),
    )

    private var channelLoader: ChannelsLoader? = null
    private val loadedChannels = arrayListOf<Channel>()
    private var hasReachedEnd = false

    private val mutableUiState = MutableStateFlow(UiState())
    val uiState: StateFlow<UiState> = mutableUiState

    /**
     * Rebuilds the whole user list from loadedChannels on each call. The load state is derived by
     * fromList, with SUCCESS as the state used when the list is complete.
     */
    private fun publishChannelUsers() {
        emitUpdate {
            copy(
                users = users.withValue(loadedChannels.map { ChannelUser(it) }),
                loadState = loadState.withValue(loadedChannels.fromList(completeState = LoadState.SUCCESS))
            )
        }
    }

    /**
     * Applies block to the current state and stores the result, so each caller only changes the
     * fields it copies.
     */
    private fun emitUpdate(block: UiState.() -> UiState) {
        mutableUiState.value = mutableUiState.value.block()
    }

    fun loadFriends(userContext: UserContext, lifecycleOwner: LifecycleOwner): Flow<PagedResult<UserProfile>> =
        flow {
            // After the loader has reported the end, no query is made and only the no-more state
            // for the current list is emitted.
            if (hasReachedEnd) {
                emit(
                    PagedResult(
                        state = loadedChannels.fromList(completeState = LoadState.NO_MORE)
                    )
                )
                return@flow
            }
            // Shows loading only when nothing has been loaded yet, so an existing list is not
            // replaced by a first-load indicator.
            if (loadedChannels.isEmpty()) emit(PagedResult.EMPTY.loading()) else emit(
                PagedResult.EMPTY.none()
            )
            // Suspends until the chat client flow emits, so the query below does not run before
            // ChatClient.instance() is needed.
            ChatManager.requireClientFlow().first()
            requireFriendsChannelLoader(userContext, lifecycleOwner).queryChannels()
            // Channels arrive through uiState via the loader callback, not through this flow, which
            // only signals completion.
            emit(PagedResult.EMPTY.none())
        }

    private fun requireFriendsChannelLoader(context: UserContext, lifecycleOwner: LifecycleOwner): ChannelsLoader {
        // Built once per lifecycle owner. Later calls reuse the loader and only trigger
        // queryChannels.
        channelLoader ?: run {
            channelLoader = ChannelsLoader(
                ChatClient.instance(),
                buildInboxFilter(context.getUserId()),
                context,
                // Keeps friend channels and request channels created by the current user
                { channel ->
                    !channel.isHidden() && (channel.isFriendChannel() || (channel.isRequestChannel() && UserContext.isCurrentUser(channel.createdBy.id) && !channel.isFromBubble()))
                },
                { channels ->
                    loadedChannels.clear()
                    // Replaces rather than appends, so loadedChannels always mirrors the latest
                    // list passed by the loader.
                    loadedChannels.addAll(channels)
                    publishChannelUsers()
                }
            ).apply {
                // Marks the end so later loadFriends calls short-circuit.
                loadedCallback = {
                    hasReachedEnd = true
                    publishChannelUsers()
                }
                // Queries again after a reconnect, so the list is refreshed through the same
                // channel callback.
                reconnectCallback = {
                    queryChannels()
                }
                start(lifecycleOwner)
            }
            launch {
                // Resets the loader state on destroy, so a new lifecycle owner gets a new loader
                // started against its own lifecycle.
                lifecycleOwner.lifecycle.doOnDestroy {
                    channelLoader = null
                    hasReachedEnd = false
                }
            }
        }
        // Non-null here, because the block above assigns it whenever it was null.
        return channelLoader!!
    }

    /**
     * Sets loadState to LOADING, then to ERROR or SUCCESS depending on whether the call throws.
     * The users list is left untouched.
     */
    fun startChat(user: UserProfile, onSuccess: (ChatInfoData) -> Boolean) {
        launch {
            emitUpdate {
                copy(loadState = loadState.withValue(LoadState.LOADING))
            }
            runCatching {
                // Qualified with its package, so the call goes to the imported top-level function
                // rather than this member of the same name.
                unnamed.startChat(user.id, onSuccess = onSuccess)
            }.onFailure {
                emitUpdate {
                    copy(
                        loadState = loadState.withValue(LoadState.ERROR)
                    )
                }
            }.onSuccess {
                emitUpdate {
                    copy(loadState = loadState.withValue(LoadState.SUCCESS))
                }
            }
        }
    }
}
