/*
 * Loads one post and pages through its replies for a post detail screen. init resolves the board
 * through loadSource when none is given, shows a post handed over in sharedPost at once, then
 * fetches the full post and listens for vote and save events to keep it current.
 * loadMoreCommentsFlow pages replies using cursor, noMoreComments and sortOrder, and setSortOrder
 * resets all three. Drafts and postUpdate hold state that lasts while the screen does.
 */
package pdb.app.profilebase.post

import androidx.lifecycle.launch
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withContext
import pdb.app.base.toast.AppToast
import pdb.app.base.toast.showErrorTextToast
import pdb.app.base.ui.PagedResult
import pdb.app.repo.community.CommunityPost
import pdb.app.repo.post.PostReply
import pdb.app.wording.R
import unnamed.AppEvents
import unnamed.BoardInfo
import unnamed.ContentItem
import unnamed.ContentType
import unnamed.LanguageConstants
import unnamed.LoadState
import unnamed.LogTag
import unnamed.ResourceApi
import unnamed.ResultState
import unnamed.SavedEvent
import unnamed.VoteEvent
import unnamed.appContext
import unnamed.errorState
import unnamed.isFailed
import unnamed.loadingState
import unnamed.reportError
import unnamed.resultState
import unnamed.successState

class PostCommentDetailViewModel : BasePostCommentViewModel() {

    private var postId: String? = null
    var boardId: String? = null
        private set
    private var cursor: String? = null
    /**
     * Set once the server cursor reports the last page and checked before each request, so later
     * loads emit NO_MORE without a call.
     */
    private var noMoreComments: Boolean = false
    private var post: ContentItem? = null
    /**
     * Holds the event subscription, so a repeated init cancels the old listener before adding a
     * new one.
     */
    private var updateJob: Job? = null

    var board: BoardInfo? = null
        private set

    private var sortOrder = "default"

    private val mutablePostState = MutableStateFlow<ResultState<ContentItem>>(ResultState(null))
    val postState = mutablePostState as StateFlow<ResultState<ContentItem>>

    private val mutablePostUpdate = MutableStateFlow<ContentItem?>(null)
    val postUpdate = mutablePostUpdate as StateFlow<ContentItem?>

    fun init(
        boardId: String?,
        postId: String,
    ) {
        // The post can only be fetched by board, so a missing board id first goes through
        // loadSource, which calls init again with the board it finds; the fields stay unset on
        // this path.
        if (boardId.isNullOrEmpty()) {
            loadSource(postId)
            return
        }

        this.postId = postId
        this.boardId = boardId

        launch {
            try {
                // Loading is shown only when nothing is displayed yet, so a repeated init keeps
                // the current post visible while it refreshes.
                if (mutablePostState.value.data == null) {
                    mutablePostState.value = ResultState.loadingState()
                }

                val shared = sharedPost
                // The handed-over post is used only if its id matches and it is also a
                // ContentItem; the fetched post then replaces it.
                if (shared != null && shared.postId() == postId && shared is ContentItem) {
                    mutablePostState.value = ResultState.successState(shared)
                    countState.value = shared.commentCount()
                    post = shared
                    board = shared.board()
                }

                val result = postApi.getPost(boardId, postId)
                // A failed fetch shows an error only when nothing is on screen, so a handed-over
                // post stays visible.
                if (result.error.isFailed()) {
                    if (mutablePostState.value.data == null) {
                        mutablePostState.value = ResultState.errorState()
                    }
                    return@launch
                }

                val loadedPost = result.data.post
                // A null post still ends in SUCCESS state with no data and a count of 0.
                countState.value = loadedPost?.replyCount ?: 0
                this@PostCommentDetailViewModel.post = loadedPost
                board = loadedPost?.board
                mutablePostState.value = ResultState(loadedPost, LoadState.SUCCESS)
            } catch (t: Throwable) {
                reportError(t)
                if (mutablePostState.value.data == null) {
                    mutablePostState.value = ResultState.errorState()
                }

                LogTag.e(TAG, t)
            }
        }

        updateJob?.cancel()
        updateJob = launch {
            AppEvents.subscribe {
                // Events that arrive before any post is loaded are dropped.
                val currentPost = post ?: return@subscribe
                if (it is VoteEvent) {
                    // Only vote events with a negative position and this post's id change the
                    // post; others are ignored here.
                    if (it.position < 0 && it.postId == postId) {
                        currentPost.updateVote(it.vote)
                        mutablePostState.value = ResultState.successState(currentPost)
                    }
                } else if (it is SavedEvent) {
                    if (it.contentId == currentPost.id() && it.type == ContentType.POST.text) {
                        currentPost.updateSavedByMe(it.saved)
                        mutablePostState.value = ResultState.successState(currentPost)
                    }
                }
            }
        }
    }

    fun loadMoreCommentsFlow(): Flow<PagedResult<out ContentItem>> = flow<PagedResult<PostReply>> {
        // Paging stops with NO_MORE when the last page was reached or init has not stored both
        // ids.
        if (noMoreComments || boardId.isNullOrEmpty() || postId.isNullOrEmpty()) {
            emit(PagedResult(null, LoadState.NO_MORE))
            return@flow
        }

        val result = postApi.getReplies(boardId!!, postId!!, sortOrder, cursor)

        // Replies are pre-parsed off the main thread before the error check; runCatching swallows
        // parsing failures so the page is still emitted.
        withContext(Dispatchers.Default) {
            runCatching {
                result.data.results?.forEach {
                    it.preParse()
                }
            }
        }

        if (result.error.isFailed()) {
            emit(PagedResult(null, LoadState.ERROR))
            return@flow
        }

        // The cursor is still stored on the last page, but the flag stops any further request.
        if (result.data.cursor.isNoMore) {
            noMoreComments = true
        }

        cursor = result.data.cursor.nextCursor
        emit(
            PagedResult(
                result.data.results?.filter { !it.isDeleted }?.onEach {
                    it.boardId = boardId
                    it.postId = postId
                    it.replyTo = null
                },
                result.resultState()
            )
        )
    }.catch {
        // Any exception thrown while fetching or emitting becomes an ERROR page instead of ending
        // the collector with a failure.
        LogTag.e(TAG, it)
        emit(PagedResult(null, LoadState.ERROR))
    }

    fun loadSource(postId: String) {
        launch {
            try {
                mutablePostState.value = ResultState.loadingState()
                // Looks up the post without a board id, which init needs before it can fetch the
                // post.
                val api = LanguageConstants.retrofit.create(ResourceApi::class.java)
                val result = api.getResource(ContentType.POST.text, postId)
                if (result.error.isFailed()) {
                    mutablePostState.value = ResultState.errorState()
                    return@launch
                } else if (!result.data.found) {
                    AppToast.showErrorTextToast(
                        appContext.getString(R.string.common_resource_not_found)
                    )
                    mutablePostState.value = ResultState.errorState()
                    return@launch
                }

                // A found resource without a board throws here, and the catch below turns that
                // into an error state.
                val loadedBoard = requireNotNull(result.data.result?.board)
                init(loadedBoard.id, postId)
            } catch (t: Throwable) {
                mutablePostState.value = ResultState.errorState()
                LogTag.e(TAG, t)
            }
        }
    }

    // Unsent comment texts, by the post or comment they answer, kept while the screen lives.
    private val drafts = HashMap<String, String>()

    fun getDraft(id: String): String? = drafts[id]

    fun saveDraft(id: String, text: String) {
        drafts[id] = text
    }

    fun publishPostUpdate(data: ContentItem?) {
        mutablePostUpdate.value = data
    }

    fun setSortOrder(sort: String) {
        sortOrder = sort
        // Resets paging so the next load starts from the first page in the new order; it does not
        // reload by itself.
        noMoreComments = false
        cursor = null
    }

    override fun onCleared() {
        super.onCleared()
        // Clears the handed-over post so a later screen does not show a stale one.
        sharedPost = null
    }

    companion object {
        // Post shown right away while the full post is being loaded.
        var sharedPost: CommunityPost? = null

        /** The post a feed row opens, shown at once by the next post screen. */
        fun openComments(post: CommunityPost) {
            sharedPost = post
        }
    }
}
