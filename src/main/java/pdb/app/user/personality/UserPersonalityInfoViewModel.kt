/*
 * Loads three paged lists for one user through the inherited comment repository: analyses,
 * analysis replies and typing profiles. Each list has its own cursor, end flag, sort where used,
 * accumulated items and total. Each load method returns a cold flow that emits LOADING, requests
 * the page at the current cursor, advances the cursor and end flag, appends the page, publishes a
 * snapshot and emits the page. The matching reset method must run before a load that should start
 * again from the first page.
 */
package pdb.app.user.personality

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import pdb.app.base.ui.PagedResult
import pdb.app.profilebase.comment.BaseCommentViewModel
import pdb.app.repo.profile.Profile
import unnamed.ContentItem
import unnamed.ErrorHandler
import unnamed.LoadState
import unnamed.LogTag
import unnamed.resultState
import unnamed.SortOptions

class UserPersonalityInfoViewModel : BaseCommentViewModel() {

    /**
     * In each pair, the NoMore flag turns later loads into a bare NO_MORE emission. The cursor is
     * the server's next-page token, and a null cursor means the next request asks for the first
     * page.
     */
    private var typingNoMore: Boolean = false
    private var typingCursor: String? = null
    private var opsNoMore: Boolean = false
    private var opsCursor: String? = null
    private var repliesNoMore: Boolean = false
    private var repliesCursor: String? = null

    private val repository = commentRepository


    /**
     * Sort key sent with every ops request; only resetOps replaces it.
     */
    private var opsSort = SortOptions.keyOf(1)
    private val opsTotalState = MutableStateFlow(0)
    val opsTotalFlow: StateFlow<Int> = opsTotalState
    /**
     * Holds every page since the last reset. opsItemsState receives a fresh copy after each page,
     * so collectors see a new list value rather than the mutable list.
     */
    private val opsItems = mutableListOf<ContentItem>()
    private val opsItemsState = MutableStateFlow<List<ContentItem>>(emptyList())
    val opsItemsFlow: StateFlow<List<ContentItem>> = opsItemsState

    private var repliesSort = SortOptions.keyOf(1)
    private val repliesTotalState = MutableStateFlow(0)
    val repliesTotalFlow: StateFlow<Int> = repliesTotalState
    private val repliesItems = mutableListOf<ContentItem>()
    private val repliesItemsState = MutableStateFlow<List<ContentItem>>(emptyList())
    val repliesItemsFlow: StateFlow<List<ContentItem>> = repliesItemsState

    // Kept but not passed to the typing request
    private var typingSort = SortOptions.keyOf(2)
    private val typingTotalState = MutableStateFlow(0)
    val typingTotalFlow: StateFlow<Int> = typingTotalState
    private val typingItems = mutableListOf<Profile>()
    private val typingItemsState = MutableStateFlow<List<Profile>>(emptyList())
    val typingItemsFlow: StateFlow<List<Profile>> = typingItemsState

    fun loadOPs(userId: String): Flow<PagedResult<ContentItem>> = flow {
        // Checked before any emission, so after the last page a collection makes no request.
        if (opsNoMore) {
            emit(PagedResult(null, LoadState.NO_MORE))
            return@flow
        }

        emit(PagedResult(state = LoadState.LOADING))
        val result = repository.fetchUserAnalysis(userId, opsSort, opsCursor)
        // Returns before the cursor or flag change, so collecting again retries the same page.
        if (ErrorHandler.isError(result.error, showToast = false)) {
            emit(PagedResult(state = LoadState.ERROR))
            return@flow
        }

        val resultData = result.data
        // The total is only taken from the first page
        if (opsCursor == null) {
            // A null total becomes 0. If the first page reports 42, later pages (cursor non-null)
            // leave the total at 42.
            opsTotalState.value = resultData.total ?: 0
        }
        opsNoMore = resultData.isNoMore
        opsCursor = resultData.cursor.nextCursor
        val analyses = resultData.analyses.orEmpty()
        opsItems.addAll(analyses)
        opsItemsState.value = opsItems.toList()
        // Computed against the whole accumulated list, not just this page.
        val finalState = result.resultState(opsItems)
        // Emits this page's raw analyses, which may be null, although the stored list used
        // orEmpty.
        emit(PagedResult(resultData.analyses, finalState))
    }.catch {
        LogTag.log(TAG, it)
        emit(PagedResult(state = LoadState.ERROR))
    }

    fun loadReplies(userId: String): Flow<PagedResult<ContentItem>> = flow {
        if (repliesNoMore) {
            emit(PagedResult(null, LoadState.NO_MORE))
            return@flow
        }

        emit(PagedResult(state = LoadState.LOADING))
        val result = repository.fetchUserAnalysisReplies(userId, repliesSort, repliesCursor)
        if (ErrorHandler.isError(result.error, showToast = false)) {
            emit(PagedResult(state = LoadState.ERROR))
            return@flow
        }

        val resultData = result.data
        // The total is only taken from the first page
        if (repliesCursor == null) {
            repliesTotalState.value = resultData.total ?: 0
        }
        val replies = resultData.analysisReplies.orEmpty()
            .map { it.copy(showReferSummary = true) }
        repliesNoMore = resultData.isNoMore
        repliesCursor = resultData.cursor.nextCursor
        repliesItems.addAll(replies)
        repliesItemsState.value = repliesItems.toList()
        val finalState = result.resultState(repliesItems)
        // Unlike loadOPs, this emits the mapped, non-null page.
        emit(PagedResult(replies, finalState))
    }.catch {
        LogTag.log(TAG, it)
        emit(PagedResult(state = LoadState.ERROR))
    }

    fun loadTyping(userId: String): Flow<PagedResult<Profile>> = flow {
        if (typingNoMore) {
            emit(PagedResult(null, LoadState.NO_MORE))
            return@flow
        }

        emit(PagedResult(state = LoadState.LOADING))
        // The request takes only the user id and cursor.
        val result = repository.fetchUserTyping(userId, typingCursor)
        if (ErrorHandler.isError(result.error, showToast = false)) {
            emit(PagedResult(state = LoadState.ERROR))
            return@flow
        }

        val resultData = result.data
        // The total is only taken from the first page
        if (typingCursor == null) {
            typingTotalState.value = resultData.total ?: 0
        }
        typingNoMore = resultData.isNoMore
        typingCursor = resultData.cursor.nextCursor
        val profiles = resultData.profiles.orEmpty()
        typingItems.addAll(profiles)
        typingItemsState.value = typingItems.toList()
        val finalState = result.resultState(typingItems)
        emit(PagedResult(resultData.profiles, finalState))
    }.catch {
        LogTag.log(TAG, it)
        emit(PagedResult(state = LoadState.ERROR))
    }

    /**
     * Clears the paging state so the next loadOPs fetches the first page with the new sort. That
     * load then overwrites the total and the published items.
     */
    fun resetOps(sort: String) {
        opsCursor = null
        opsSort = sort
        opsNoMore = false
        opsItems.clear()
    }

    fun resetReplies(sort: String) {
        repliesCursor = null
        repliesSort = sort
        repliesNoMore = false
        repliesItems.clear()
    }

    /**
     * Same restart as the other resets, without a sort because typing requests take none.
     */
    fun resetTyping() {
        typingCursor = null
        typingNoMore = false
        typingItems.clear()
    }

}
