/*
 * Loads the user's inbox one cursor page at a time, keeps the items gathered so far, and publishes
 * a copy of them through inboxFlow. Each collection of loadMoreAllInbox fetches the next page and
 * emits a loading state, then a success, no-more or error result. reset, loadMoreAllInbox and
 * deleteInbox all share inboxList, nextCursor and noMore. Calling reset makes the next load start
 * again from the first page.
 */
package pdb.app.inbox

import androidx.lifecycle.launch

import pdb.app.base.ui.PagedResult
import pdb.app.base.ui.error
import pdb.app.base.ui.loading
import pdb.app.common.UserViewModel
import pdb.app.repo.inbox.InboxMessage
import pdb.app.repo.inbox.InboxSource

import unnamed.ApiClient
import unnamed.AppLog
import unnamed.InboxApi
import unnamed.InboxItem
import unnamed.LoadState
import unnamed.LoadStateUtils
import unnamed.handleError

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow

class InboxNotifyViewModel : UserViewModel() {
    private val inboxApi by lazy {
        ApiClient.retrofit().create(InboxApi::class.java)
    }

    /**
     * Set once the server's cursor reports the end. Only reset clears it.
     */
    private var noMore = false
    private val inboxList = ArrayList<InboxItem>()
    private val inboxState = MutableStateFlow<List<InboxItem>>(emptyList())
    val inboxFlow: StateFlow<List<InboxItem>> = inboxState
    private var nextCursor: String? = null

    /**
     * The current inboxFlow value is not cleared here. Subscribers keep the old list until the
     * next successful load or delete.
     */
    fun reset() {
        noMore = false
        nextCursor = null
        inboxList.clear()
    }

    fun loadMoreAllInbox() = flow<PagedResult<InboxItem>> {
        // Once the end has been reached, no request is made and the no-more state is emitted
        // straight away.
        if (noMore) {
            emit(PagedResult(state = LoadStateUtils.stateFor(inboxList, LoadState.NO_MORE)))
            return@flow
        }
        emit(PagedResult.EMPTY.loading())
        val result = inboxApi.list(
            userContext.getUserId(),
            InboxSource.all().source,
            nextCursor
        )
        if (result.error.handleError()) {
            emit(PagedResult.EMPTY.error())
            return@flow
        }
        val results = result.data.results
        // This is set before the null check, so a page with no results and an end cursor still
        // stops later requests.
        if (result.data.cursor.isNoMore) {
            noMore = true
        }
        if (results == null) {
            emit(PagedResult(items = null, state = LoadStateUtils.stateFor(inboxList, LoadState.NO_MORE)))
            return@flow
        }
        results.forEach(InboxMessage::preParseTarget)
        // A null cursor means this is the first page, so its items replace whatever was gathered
        // before.
        if (nextCursor == null) {
            inboxList.clear()
        }
        nextCursor = result.data.cursor.nextCursor
        inboxList += results
        // A copy is published so that later changes to inboxList do not alter the value
        // subscribers already hold.
        inboxState.value = inboxList.toList()
        if (noMore) {
            emit(PagedResult(result.data.results, LoadStateUtils.stateFor(inboxList, LoadState.NO_MORE)))
        } else {
            emit(PagedResult(result.data.results, LoadStateUtils.stateFor(inboxList, LoadState.SUCCESS)))
        }
    }.catch { e ->
        emit(PagedResult.EMPTY.error())
        AppLog.errorWithMessage(TAG, e, "loadMoreAllInbox error")
    }

    fun deleteInbox(id: String, source: InboxSource, position: Int) {
        launch {
            try {
                val result = inboxApi.delete(userContext.getUserId(), id, source.source)
                if (result.error.handleError()) return@launch
                // The item is removed locally only after the server call succeeds. Items that are
                // not InboxMessage are never matched.
                inboxList.removeIf { it is InboxMessage && it.id == id }
                inboxState.value = inboxList.toList()
            } catch (e: Throwable) {
                AppLog.error(TAG, e)
            }
        }
    }
}
