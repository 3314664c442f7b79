package pdb.app.user

import pdb.app.base.ui.BaseViewModel
import android.os.SystemClock
import androidx.fragment.app.FragmentActivity
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import pdb.app.base.common.Cache
import pdb.app.billing.BillingSubscriberFragment
import pdb.app.billing.ChatWing
import pdb.app.common.UserContext
import pdb.app.common.track.Track
import pdb.app.im.api.ChatInfoData
import pdb.app.im.birth.BirthConfirmActivity
import pdb.app.repo.collections.AllUserDefaultCollectionData
import pdb.app.repo.collections.Collection
import pdb.app.repo.post.Post
import pdb.app.repo.user.Moment
import pdb.app.repo.user.UserInfo
import pdb.app.repo.user.UserPageInfo
import unnamed.ActivityTracker
import unnamed.ApiException
import unnamed.ApiService
import unnamed.CollectionCreatedEvent
import unnamed.CollectionEditedEvent
import unnamed.CollectionItemRemovedEvent
import unnamed.CollectionRemovedEvent
import unnamed.DeleteAIFriendEvent
import unnamed.LanguageConstants
import unnamed.LikeEvent
import unnamed.LikeVoteOp
import unnamed.LoadState
import unnamed.Logger
import unnamed.MomentPostedEvent
import unnamed.PostRemovedEvent
import unnamed.ResultState
import unnamed.SourceType
import com.google.gson.reflect.TypeToken as TypeCapture
import unnamed.UserEvent
import unnamed.UserFolderResetEvent
import unnamed.UserInfoChangedEvent
import unnamed.UserRepo
import unnamed.UserStatusChangedEvent
import unnamed.isHandleable
import unnamed.setError
import unnamed.setSuccess
import unnamed.showError
import unnamed.success
import unnamed.withData

class HomeUserProfileViewModel : BaseViewModel() {

    data class MomentState(
        val data: List<Moment>,
        val refreshEnabled: Boolean,
        val loadState: LoadState
    )

    data class UiState(
        val momentsState: ResultState<MomentState>
    )

    data class UiEvent(
        val likeVoteOp: LikeVoteOp? = null,
        val loadState: LoadState
    )

    private val TAG: String = HomeUserProfileViewModel::class.java.simpleName
    private val eventHandler = EventHandler()
    private val _uiState = MutableStateFlow(UiState(ResultState()))
    /**
     * Starts as LOADING, so observers see a loading state before any result arrives.
     */
    private val _uiEvent = MutableStateFlow(UiEvent(loadState = LoadState.LOADING))
    private val moments = ArrayList<Moment>()
    private val userRepo = UserRepo()
    private val _userInfoFlow = MutableStateFlow(ResultState<UserInfo>())
    val userInfoFlow: StateFlow<ResultState<UserInfo>> = _userInfoFlow
    private val pageSchemaState = MutableStateFlow(ResultState<List<UserPageInfo>>())
    private val createdCollectionList = ArrayList<Collection>()
    private val _createdCollectionsState = MutableStateFlow(ResultState<List<Collection>>())
    private val chatInfoState = MutableStateFlow(ResultState<ChatInfoData>())

    private fun loadDefaultCollections(userId: String) {
    }

    private fun setCreatePageItem(item: UserPageInfo?) {
    }

    private fun loadPageSchema(userId: String, pages: List<UserPageInfo>?) {
    }

    private fun ensureStatusLoadedFor(userId: String) {
    }

    fun removeAiFriendById(id: String) {
    }

    private fun updateState(update: (UiState) -> UiState) {
        _uiState.update(update)
    }

    private fun emitUiState(update: (UiEvent) -> UiEvent) {
        _uiEvent.update(update)
    }

    /**
     * Applies repository events to the local lists and pushes fresh snapshots to the flows.
     */
    inner class EventHandler : (UserEvent) -> Unit {
        override fun invoke(event: UserEvent) {
            // Every event is dropped until a profile with a non-null id is loaded, so events that
            // arrive earlier are never replayed.
            val userInfo = userInfoFlow.value.data ?: return
            val userId = userInfo.id() ?: return

            if (event is LikeEvent) {
                // Collection changes are applied only while this profile belongs to the signed-in
                // user.
                if (!UserContext.isSelf(userId)) return
                val source = event.source
                if (source == SourceType.PROFILE.text) {
                    loadDefaultCollections(userId)
                } else if (source == SourceType.SUBCATEGORY.text) {
                    loadDefaultCollections(userId)
                } else if (source == SourceType.POST.text || source == SourceType.ANALYSIS.text) {
                    val index = createdCollectionList.indexOfFirst { it.id() == event.collectionId }
                    if (index < 0) return
                    // The copy is changed, not the list entry, so the item inside an already
                    // emitted list is left untouched.
                    val item = createdCollectionList[index].copy()
                    // Adjusts the count by one in either direction: a count of 5 becomes 6 when an
                    // item is added and 4 when one is removed.
                    item.increaseItemCount(if (event.isAdded) 1 else -1)
                    createdCollectionList[index] = item
                    // The toList() snapshot keeps observers from seeing later changes to the
                    // backing list.
                    _createdCollectionsState.value = ResultState.success(createdCollectionList.toList())
                }
            } else if (event is CollectionCreatedEvent) {
                if (!UserContext.isSelf(userId)) return
                createdCollectionList.add(event.collection)
                _createdCollectionsState.value = ResultState.success(createdCollectionList.toList())
            } else if (event is CollectionEditedEvent) {
                if (!UserContext.isSelf(userId)) return
                val index = createdCollectionList.indexOfFirst { it.id == event.collectionId }
                if (index < 0) return
                val item = createdCollectionList[index].copy(
                    title = event.title,
                    description = event.description
                )
                createdCollectionList[index] = item
                _createdCollectionsState.value = ResultState.success(createdCollectionList.toList())
            } else if (event is CollectionRemovedEvent) {
                if (!UserContext.isSelf(userId)) return
                createdCollectionList.removeAll(CollectionIdPredicate(event))
                _createdCollectionsState.value = ResultState.success(createdCollectionList.toList())
            } else if (event is CollectionItemRemovedEvent) {
                if (!UserContext.isSelf(userId)) return
                val index = createdCollectionList.indexOfFirst { it.id() == event.collectionId }
                if (index < 0) return
                val item = createdCollectionList[index].copy()
                item.increaseItemCount(-1)
                createdCollectionList[index] = item
                _createdCollectionsState.value = ResultState.success(createdCollectionList.toList())
            } else if (event is UserInfoChangedEvent) {
                if (event.userId == userInfoFlow.value.data?.id) {
                    // The currently loaded info is passed, not data from the event, and the branch
                    // stops if it is gone.
                    userRepo.updateUserInfo(userInfoFlow.value.data ?: return)
                }
            } else if (event is UserFolderResetEvent) {
                if (event.userId == userId) {
                    setCreatePageItem(null)
                    // The create-page item is cleared first, so the schema reload starts without
                    // it.
                    loadPageSchema(userId, pageSchemaState.value.data)
                }
            } else if (event is UserStatusChangedEvent) {
                if (event.userId == userId) {
                    ensureStatusLoadedFor(userId)
                }
            } else if (event is MomentPostedEvent) {
                val moment = event.moment ?: return
                // Index 0 keeps the newest moment first.
                moments.add(0, moment)
                updateState(SuccessStateUpdate())
            } else if (event is PostRemovedEvent) {
                val predicate = PostMomentPredicate(event)
                // removeIf returns true only when something was removed, so nothing is emitted for
                // posts that are not listed here.
                if (moments.removeIf(predicate)) {
                    updateState(MomentRemovedStateUpdate())
                }
            } else if (event is DeleteAIFriendEvent) {
                removeAiFriendById(event.id)
            } else if (event is LikeVoteOp) {
                emitUiState(EventUiStateUpdate(event))
            }
        }

        inner class CollectionIdPredicate(
            private val event: UserEvent
        ) : (Collection) -> Boolean {
            override fun invoke(collection: Collection): Boolean {
                // Assumes it was built from a CollectionRemovedEvent; any other event throws
                // ClassCastException.
                return collection.id == (event as CollectionRemovedEvent).collectionId
            }
        }

        /**
         * Publishes the current moments with refresh enabled and a SUCCESS load state, keeping the
         * rest of the ResultState.
         */
        inner class SuccessStateUpdate : (UiState) -> UiState {
            override fun invoke(state: UiState): UiState {
                return state.copy(
                    momentsState = state.momentsState.withData(
                        MomentState(moments.toList(), true, LoadState.SUCCESS)
                    )
                )
            }
        }

        inner class MomentRemovedStateUpdate : (UiState) -> UiState {
            override fun invoke(state: UiState): UiState {
                return state.copy(
                    momentsState = state.momentsState.withData(
                        MomentState(moments.toList(), true, LoadState.SUCCESS)
                    )
                )
            }
        }

        inner class PostMomentPredicate(
            private val event: UserEvent
        ) : (Moment) -> Boolean {
            override fun invoke(moment: Moment): Boolean {
                // The target must be a Post or null; null never matches a post id.
                val target = moment.requireTarget() as Post?
                return target?.id == (event as PostRemovedEvent).postId
            }
        }

        inner class EventUiStateUpdate(
            private val event: UserEvent
        ) : (UiEvent) -> UiEvent {
            override fun invoke(state: UiEvent): UiEvent {
                // Only likeVoteOp changes; loadState keeps its current value.
                return state.copy(likeVoteOp = event as LikeVoteOp)
            }
        }
    }

    class ResultStateUpdate(
        private val success: Boolean?
    ) : (UiEvent) -> UiEvent {
        override fun invoke(state: UiEvent): UiEvent {
            // Builds a fresh UiEvent, so any pending likeVoteOp is dropped; a null success counts
            // as an error.
            return UiEvent(loadState = if (success == true) LoadState.SUCCESS else LoadState.ERROR)
        }
    }

    object LoadingStateUpdate : (UiEvent) -> UiEvent {
        override fun invoke(state: UiEvent): UiEvent {
            // Also drops any pending likeVoteOp.
            return UiEvent(loadState = LoadState.LOADING)
        }
    }

    inner class StartChatErrorHandler {
        /**
         * Only handleable ApiExceptions surface UI, but every error is logged and marks the chat
         * state as failed.
         */
        suspend fun invoke(error: Throwable) {
            if (error is ApiException) {
                if (error.error.isHandleable()) {
                    when (error.error.code) {
                        "E403114" -> {
                            ActivityTracker.topActivity()?.let { BirthConfirmActivity.start(it) }
                        }
                        "E403113" -> {
                            val apiError = error.error
                            val activity = ActivityTracker.topActivity()
                            val fragmentActivity = activity as? FragmentActivity
                            // Null when the top activity is missing or is not a FragmentActivity,
                            // so the billing sheet could not be shown.
                            val shown = fragmentActivity?.let {
                                BillingSubscriberFragment.show(it.supportFragmentManager, ChatWing())
                                Track.logWingsShowFromStartChat()
                                Unit
                            }
                            // Receives true only when the billing sheet was not shown.
                            apiError.showError(shown == null)
                        }
                        else -> {
                            error.error.showError()
                        }
                    }
                }
            }
            Logger.error(TAG, error)
            chatInfoState.setError()
        }
    }

    inner class StartChatSuccessHandler {
        suspend fun invoke(data: ChatInfoData) {
            chatInfoState.setSuccess(data)
            // Reset right after success, so the success value acts as a one-shot signal and the
            // flow rests on an empty state.
            chatInfoState.value = ResultState()
        }
    }

    class CacheLoadLogMessage(
        private val type: Cache.Type,
        private val filename: String,
        private val startTime: Long,
        private val obj: Any?
    ) : () -> String {
        override fun invoke(): String {
            // startTime must come from SystemClock.uptimeMillis(); a start of 1000 read at 1250
            // gives "cost = 250".
            return "loadFromCache $type [$filename] cost = ${SystemClock.uptimeMillis() - startTime}, obj = $obj"
        }
    }

    /**
     * Keeps the generic type AllUserDefaultCollectionData available at runtime for
     * deserialisation.
     */
    class AllUserDefaultCollectionTypeToken : TypeCapture<AllUserDefaultCollectionData>()

    object ApiServiceProvider : () -> ApiService {
        override fun invoke(): ApiService {
            // Each call creates a new service from the Retrofit instance returned by
            // LanguageConstants.retrofit().
            return LanguageConstants.retrofit().create(ApiService::class.java)
        }
    }

    object CreatePdbPageFilter : (UserPageInfo) -> Boolean {
        override fun invoke(page: UserPageInfo): Boolean {
            // Matches pages by their type string alone.
            return page.type() == "create_pdb_page"
        }
    }
}
