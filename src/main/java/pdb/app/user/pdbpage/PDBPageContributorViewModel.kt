/*
 * Keeps two independent cursor-paged lists of the current user's votes and saves, fetched from
 * PdpPageApi. Each list has its own accumulated items, StateFlow, cursor and no-more flag. Calling
 * loadVotes or loadSaves returns a cold flow, and each collection requests the next page for the
 * user ID from userContext. The new page is passed with the list to the state's update, and the
 * result is emitted. Once the server reports no more pages, further calls make no request.
 */
package pdb.app.user.pdbpage

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flow
import pdb.app.base.ui.PagedResult
import pdb.app.base.ui.error
import pdb.app.base.ui.loading
import pdb.app.base.ui.noMore
import pdb.app.common.UserViewModel
import unnamed.LogTag
import unnamed.toLoadState
import unnamed.LanguageConstants
import unnamed.ListState
import unnamed.PdpPageApi
import unnamed.SaveItem
import unnamed.VoteItem
import unnamed.isError
import unnamed.update

class PDBPageContributorViewModel : UserViewModel() {
    /**
     * Lazy, so the Retrofit service is created on the first load rather than when the view model
     * is built.
     */
    private val pdpPageApi by lazy {
        LanguageConstants.retrofit().create(PdpPageApi::class.java)
    }

    private val votes = mutableListOf<VoteItem>()
    private val votesState = MutableStateFlow(ListState<VoteItem>())

    val votesFlow: StateFlow<ListState<VoteItem>> = votesState

    private var votesNoMore = false

    private var votesCursor: String? = null

    fun loadVotes(): Flow<PagedResult<VoteItem>> = flow {
        // After the last page, the flow emits the items already gathered and returns without a
        // network call.
        if (votesNoMore) {
            emit(PagedResult.noMore(votes))
            return@flow
        }
        // Only the votes flow emits a loading result before the request; the saves flow does not.
        emit(PagedResult.loading())

        try {
            val response = pdpPageApi.fetchVotes(
                userId = userContext.getUserId(),
                cursor = votesCursor
            )
            // On an error response the cursor and no-more flag are left unchanged, so the next
            // call requests the same page again.
            if (response.error.isError()) {
                emit(PagedResult.error())
            } else {
                // A missing result is handled like an empty page, while the cursor fields still
                // advance.
                val result = response.data.result ?: emptyList()
                votesCursor = response.data.cursor.nextCursor
                votesNoMore = response.data.cursor.isNoMore
                emit(
                    votesState.update(
                        response.data.cursor.toLoadState(result),
                        votes
                    )
                )
            }
        } catch (error: Throwable) {
            LogTag.error(TAG, error)
            // Any thrown failure, including one from the request or the response fields, is logged
            // and turned into an error result without touching the cursor.
            emit(PagedResult.error())
        }
    }

    private val saves = mutableListOf<SaveItem>()
    private val savesState = MutableStateFlow(ListState<SaveItem>())

    val savesFlow: StateFlow<ListState<SaveItem>> = savesState

    private var savesNoMore = false

    private var savesCursor: String? = null

    fun loadSaves(): Flow<PagedResult<SaveItem>> = flow {
        // The saves list follows the same paging rules as the votes list, using its own cursor and
        // flag.
        if (savesNoMore) {
            emit(PagedResult.noMore(saves))
            return@flow
        }

        try {
            val response = pdpPageApi.fetchSaves(
                userId = userContext.getUserId(),
                cursor = savesCursor
            )
            if (response.error.isError()) {
                emit(PagedResult.error())
            } else {
                // A null result becomes an empty list, so the update still runs and the no-more
                // flag still comes from the cursor.
                val result = response.data.result ?: emptyList()
                savesCursor = response.data.cursor.nextCursor
                savesNoMore = response.data.cursor.isNoMore
                emit(
                    savesState.update(
                        response.data.cursor.toLoadState(result),
                        saves
                    )
                )
            }
        } catch (error: Throwable) {
            LogTag.error(TAG, error)
            // Failures leave savesCursor where it was, so a later collection retries the same
            // page.
            emit(PagedResult.error())
        }
    }
}
