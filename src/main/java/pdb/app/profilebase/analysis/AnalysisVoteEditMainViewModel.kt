/*
 * Holds the state for paging through a profile's analyses and for saving one. loadMyAnalysisFlow
 * follows the repository cursor page by page, appends each page to a shared in-memory list and
 * mirrors that list into analysesFlow. saveAnalysis reports its progress through
 * analysisDetailFlow. When it creates an analysis, it puts the result at the front of that same
 * list. Personalities are cached on the first call and replaced only when a sync is asked for.
 */
package pdb.app.profilebase.analysis

import androidx.lifecycle.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import pdb.app.base.ui.PagedResult
import pdb.app.base.ui.noMoreResult
import pdb.app.common.UserViewModel
import pdb.app.repo.Personality
import pdb.app.repo.analysis.AnalysisDetailData
import unnamed.AnalysisRepo
import unnamed.AppEvents
import unnamed.CommentEditData
import unnamed.EditAnalysisBusEvent
import unnamed.LoadState
import unnamed.LogTag
import unnamed.ResultState
import unnamed.check
import unnamed.idleState

class AnalysisVoteEditMainViewModel : UserViewModel() {
    companion object {
        /** The order the user's own analyses are listed in: newest first. */
        const val ANALYSIS_SORT = "recent"
    }

    private val repository: AnalysisRepo = AnalysisRepo()
    /**
     * Cursor returned by the previous page. It stays null until the first page arrives and is
     * passed back on the next request.
     */
    private var nextCursor: String? = null
    /**
     * Once this is true, loadMyAnalysisFlow emits a no-more result without calling the repository,
     * and nothing in this class sets it back to false.
     */
    private var noMore = false

    private val analysesState = MutableStateFlow(ResultState<List<AnalysisDetailData>>(null))
    val analysesFlow: StateFlow<ResultState<List<AnalysisDetailData>>> = analysesState

    /**
     * Every page loaded so far, in arrival order. analysesState gets a fresh copy of it after each
     * page.
     */
    private val analyses = ArrayList<AnalysisDetailData>()

    private val analysisDetailState = MutableStateFlow(ResultState<AnalysisDetailData>())
    val analysisDetailFlow: StateFlow<ResultState<AnalysisDetailData>> = analysisDetailState

    fun loadMyAnalysisFlow(profileId: String): Flow<PagedResult<AnalysisDetailData>> = flow {
        if (noMore) {
            emit(PagedResult.noMoreResult())
            return@flow
        }
        emit(PagedResult(null, LoadState.LOADING))
        val result = repository.fetchProfileAnalysisList(
            profileId,
            ANALYSIS_SORT,
            "all",
            nextCursor
        )
        if (result.error.check(false)) {
            emit(PagedResult(null, LoadState.ERROR))
            return@flow
        }
        // The flag is set before the emit below, so the last page is already reported as NO_MORE
        // rather than SUCCESS.
        if (result.data.cursor.isNoMore) {
            noMore = true
        }
        nextCursor = result.data.cursor.nextCursor
        analyses.addAll(result.data.results)
        // 更新flow数据
        analysesState.value = ResultState(analyses.toList(), LoadState.SUCCESS)
        emit(PagedResult(result.data.results, if (noMore) LoadState.NO_MORE else LoadState.SUCCESS))
    }.catch {
        LogTag.error("AnalysisVoteEdit", it)
        emit(PagedResult(null, LoadState.ERROR))
    }

    private var personalitiesHolder: ArrayList<Personality>? = null

    /**
     * The first call seeds the cache with the given list, or an empty one. Later calls replace its
     * contents only when sync is true and the list is non-null. For example, a first call with [A,
     * B] and a later call with [C] and sync false returns [A, B]; with sync true it returns [C].
     */
    fun syncPersonalities(personalities: List<Personality>?, sync: Boolean):
            List<Personality> {
        if (personalitiesHolder == null) {
            personalitiesHolder = ArrayList()
            if (personalities != null) {
                personalitiesHolder!! += personalities
            }
        }
        if (personalities != null && sync) {
            personalitiesHolder!!.clear()
            personalitiesHolder!! += personalities
        }
        return personalitiesHolder ?: emptyList<Personality>()
    }

    fun resetAnalysisDetail() {
        analysisDetailState.value = ResultState(null, LoadState.NONE)
    }

    fun saveAnalysis(profileId: String, analysisId: String?, content: String) {
        launch {
            try {
                analysisDetailState.value = ResultState(state = LoadState.LOADING)
                // A null or empty id means there is no analysis to reply to: the profile's
                // analysis is deleted first, and a failed delete stops the save before any content
                // is sent.
                val result = if (analysisId.isNullOrEmpty()) {
                    val deleteRes = repository.deleteAnalysis(profileId)
                    if (deleteRes.error.check()) {
                        analysisDetailState.value = ResultState(state = LoadState.ERROR)
                        return@launch
                    }
                    repository.fetchAnalysisComment(profileId, content)
                } else {
                    repository.fetchAnalysisCommentReply(
                        profileId, analysisId, content
                    )
                }
                if (result.error.check()) {
                    analysisDetailState.value = ResultState(state = LoadState.ERROR)
                    return@launch

                }
                val analysis = result.data.analysis
                analysisDetailState.value = ResultState(result.data.analysis, LoadState.SUCCESS)

                // An edit is broadcast as an event. A new analysis goes to index 0 instead, which
                // matches the newest-first listing order.
                if (!analysisId.isNullOrEmpty()) {
                    AppEvents.post(
                        EditAnalysisBusEvent(
                            profileId,
                            analysisId,
                            content,
                            commentEditData = CommentEditData(content, analysis.functionList())
                        )
                    )
                } else {
                    analyses.add(0, analysis)
                    analysesState.value = ResultState(analyses, LoadState.SUCCESS)
                }
            } catch (e: Throwable) {
                analysisDetailState.value = ResultState(state = LoadState.ERROR)
                LogTag.error("AnalysisVoteEdit", e)
            }
        }
    }

    private val actionState = MutableStateFlow<ResultState<Boolean>>(ResultState.idleState())
    val actionFlow: StateFlow<ResultState<Boolean>> = actionState

    fun resetActionState() {
        // Stamps the current time so that each reset carries its own value.
        actionState.value = ResultState(
            false,
            timestamp = System.currentTimeMillis()
        )
    }
}
