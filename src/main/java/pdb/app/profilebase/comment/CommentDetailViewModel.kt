/*
 * Loads one analysis into a state flow, pages its top-level replies by cursor, and keeps the shown
 * analysis in step with app-wide events. When init gets a profile id, it fetches the analysis and
 * starts an event subscriber. Without one, loadSource first looks up the owning profile and then
 * calls init. Paging reads the ids that init stores, and setSort resets the paging state so the
 * next load starts again at the first page.
 */
package pdb.app.profilebase.comment

import androidx.lifecycle.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import pdb.app.base.toast.AppToast
import pdb.app.base.toast.showErrorTextToast
import pdb.app.base.ui.PagedResult
import pdb.app.repo.analysis.AnalysisDetailData
import pdb.app.wording.R
import unnamed.VoteEvent
import unnamed.AppEvents
import unnamed.BaseEvent
import unnamed.CommentEditData
import unnamed.ContentItem
import unnamed.EditAnalysisBusEvent
import unnamed.LanguageConstants
import unnamed.LoadState
import unnamed.Logger
import unnamed.ResourceApi
import unnamed.ResourceType
import unnamed.ResultState
import unnamed.SavedEvent
import unnamed.appContext
import unnamed.errorState
import unnamed.hasError
import unnamed.loadingState
import unnamed.report
import unnamed.successState

class CommentDetailViewModel : BaseCommentViewModel() {
    private var analysisId: String? = null

    var profileId: String? = null
        private set

    /**
     * Null means the next load fetches the first page, and that page's result is emitted with
     * reset set.
     */
    private var cursor: String? = null
    /**
     * Once set, every later load returns NO_MORE without a request, until setSort clears it.
     */
    private var noMore = false

    /**
     * Null until the fetch succeeds, so the subscriber ignores events that arrive before then.
     * Later events change this same object in place.
     */
    private var analysisData: AnalysisDetailData? = null

    private var sort = "default"

    private val _state = MutableStateFlow(ResultState<ContentItem>(null))
    val state: StateFlow<ResultState<ContentItem>> = _state

    fun init(profileId: String?, analysisId: String) {
        // A null or empty profile id sends the lookup through loadSource, which calls init again
        // with the profile id it finds.
        if (profileId.isNullOrEmpty()) {
            loadSource(analysisId)
            return
        }
        this.analysisId = analysisId
        this.profileId = profileId
        // 获取分析详情和一些基本内容。
        launch {
            try {
                // Loading and error states are only set while nothing is shown, so a failed
                // refresh keeps the analysis already on screen.
                if (state.value.data == null) {
                    _state.value = ResultState.loadingState()
                }
                val resp = commentRepository.fetchAnalysis(profileId, analysisId)
                if (resp.error.hasError()) {
                    if (state.value.data == null) {
                        _state.value = ResultState.errorState()
                    }
                    return@launch
                }
                resp.data.analysis.analysisId = analysisId
                analysisData = resp.data.analysis
                replyCountState.value = resp.data.analysis.commentCount
                _state.value = ResultState.successState(resp.data.analysis)
            } catch (e: Throwable) {
                e.report()
                if (state.value.data == null) {
                    _state.value = ResultState.errorState()
                }
                Logger.logError(TAG, e)
            }
        }

        // Keeps the loaded analysis in sync with vote, save and edit events.
        launch {
            AppEvents.subscribe { event: BaseEvent ->
                val data = analysisData ?: return@subscribe
                when (event) {
                    is VoteEvent -> {
                        if (event.id == analysisId) {
                            data.updateVote(event.vote)
                            // The data is the same object after it is changed in place. The new
                            // timestamp makes this value differ from the current one, because
                            // StateFlow drops an assignment equal to its current value.
                            _state.value = ResultState(data, LoadState.SUCCESS, timestamp = System.currentTimeMillis())
                        }
                    }

                    is SavedEvent -> {
                        // Save events match on the analysis object's own id and on the resource
                        // type text, not on analysisId.
                        if (event.id == data.id && event.type == ResourceType.ANALYSIS.text) {
                            data.updateSavedByMe(event.saved)
                            _state.value = ResultState.successState(data)
                        }
                    }

                    is EditAnalysisBusEvent -> {
                        if (event.profileId == profileId && event.analysisId == analysisId) {
                            data.editContent(CommentEditData(event.content, null))
                            _state.value = ResultState(data, LoadState.SUCCESS, timestamp = System.currentTimeMillis())
                        }
                    }
                }
            }
        }
    }

    fun loadMoreCommentsFlow(): Flow<PagedResult<out ContentItem>> = flow {
        // This guard also covers paging before init has stored both ids.
        if (noMore || profileId.isNullOrEmpty() || analysisId.isNullOrEmpty()) {
            emit(PagedResult(null, LoadState.NO_MORE))
            return@flow
        }
        // The first page (no cursor yet) replaces the list, whatever load asked for it.
        val first = cursor == null
        val resp =
            commentRepository.fetchMainReplies(
                profileId!!, analysisId!!, sort, cursor
            )
        if (resp.error.hasError(false)) {
            emit(PagedResult(null, LoadState.ERROR))
            return@flow
        }
        // noMore is set before the page is emitted, so the call after this last page
        // short-circuits.
        if (resp.data.cursor.isNoMore) {
            noMore = true
        }
        cursor = resp.data.cursor.nextCursor
        (resp.data.results.filter { reply ->
            !reply.isDeleted
        }).onEach { reply ->
            reply.alignDp = 42
            // Each kept reply gets the ids of its parent analysis and profile.
            reply.analysisId = analysisId!!
            reply.profileId = profileId
        }.let {
            emit(PagedResult(it, reset = first))
        }
    }.catch {
        Logger.logError(TAG, it)
        emit(PagedResult(null, LoadState.ERROR))
    }

    fun loadSource(analysisId: String) {
        launch {
            try {
                // Unlike init, this always shows loading, because nothing has been loaded yet.
                _state.value = ResultState.loadingState()
                val resp =
                    LanguageConstants.retrofit()
                        .create(ResourceApi::class.java)
                        .fetchResource(ResourceType.ANALYSIS.text, analysisId)
                if (resp.error.hasError()) {
                    _state.value = ResultState.errorState()
                    return@launch
                }
                // A resource that is not found shows a toast and ends in the error state.
                if (!resp.data.found) {
                    AppToast.showErrorTextToast(
                        appContext.getString(R.string.common_resource_not_found)
                    )
                    _state.value = ResultState.errorState()
                    return@launch
                }
                // A missing profile throws here, and the catch below turns that into the error
                // state.
                val profile = requireNotNull(resp.data.result?.profile)
                init(profile.id, analysisId)
            } catch (e: Throwable) {
                _state.value = ResultState.errorState()
                Logger.logError(TAG, e)
            }
        }
    }

    /**
     * After setSort("x"), cursor is null and noMore is false, so the next loadMoreCommentsFlow
     * fetches page one with the new sort and emits it with reset = true.
     */
    fun setSort(sort: String) {
        this.sort = sort
        noMore = false
        cursor = null
    }
}
