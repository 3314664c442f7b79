/*
 * Loads the report rules for an item, loads the case details for one rule, and submits a report,
 * publishing each outcome through its own StateFlow. The loading methods launch a coroutine,
 * publish a loading state, call the API and then publish success or error. Success or error
 * depends on checkError applied to the response's error field. An exception is logged and turned
 * into an error state, so no flow stays in loading. makeReport keeps a boolean flag up for the
 * whole request. On a non-error response it shows a toast and posts a ReportSuccessEvent.
 */
package pdb.app.common.report

import androidx.lifecycle.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import pdb.app.base.R
import pdb.app.base.toast.AppToast
import pdb.app.common.UserViewModel
import pdb.app.repo.report.ReportReqBody
import pdb.app.repo.report.ReportRulesData
import pdb.app.repo.report.RuleInfoData
import unnamed.AdLogger
import unnamed.AppEvents
import unnamed.LanguageConstants
import unnamed.LoadState
import unnamed.ReportApi
import unnamed.ReportSource
import unnamed.ReportSuccessEvent
import unnamed.ResultState
import unnamed.checkError
import unnamed.errorState
import unnamed.handleThrowable
import unnamed.loadingState
import unnamed.successState

class ReportRulesViewModel : UserViewModel() {

    /**
     * Built lazily from the Retrofit instance returned by LanguageConstants, so no API object
     * exists until the first request.
     */
    private val apiService by lazy { LanguageConstants.retrofit().create(ReportApi::class.java) }

    /**
     * Starts as a default ResultState before any load and is written only inside loadRules;
     * observers get the read-only rules view.
     */
    private val rulesState = MutableStateFlow(ResultState<ReportRulesData>())
    val rules: StateFlow<ResultState<ReportRulesData>> = rulesState

    private val ruleInfoState = MutableStateFlow(ResultState<RuleInfoData>())
    val ruleInfo: StateFlow<ResultState<RuleInfoData>> = ruleInfoState

    /**
     * True from the start of makeReport until its request returns or throws.
     */
    private val reportingState = MutableStateFlow(false)
    val reporting: StateFlow<Boolean> = reportingState

    fun loadRules(source: ReportSource, sourceId: String) {
        launch {
            try {
                // Published before the network call so observers can show progress while getRules
                // suspends.
                rulesState.value = ResultState(state = LoadState.LOADING)
                val result = apiService.getRules(
                    source = source.text,
                    sourceId = sourceId,
                )
                // When checkError flags the response, any data it carries is dropped and only the
                // ERROR state is published.
                if (checkError(result.error)) {
                    rulesState.value = ResultState(state = LoadState.ERROR)
                } else {
                    rulesState.value =
                        ResultState(data = result.data, state = LoadState.SUCCESS)
                }
            } catch (e: Throwable) {
                // handleThrowable runs first, then the error is logged and the state set to ERROR.
                handleThrowable(e)
                AdLogger.error(TAG, e)
                rulesState.value = ResultState(state = LoadState.ERROR)
            }
        }
    }

    fun loadRuleCases(source: String, ruleId: String) {
        launch {
            try {
                // Uses the ResultState factory helpers instead of building states with an explicit
                // LoadState as loadRules does.
                ruleInfoState.value = ResultState.loadingState()
                val result = apiService.getRuleCases(ruleId, source)
                if (checkError(result.error)) {
                    ruleInfoState.value = ResultState.errorState()
                } else {
                    ruleInfoState.value = ResultState.successState(result.data)
                }
            } catch (e: Throwable) {
                // Unlike loadRules, this catch path logs and sets ERROR without calling
                // handleThrowable.
                AdLogger.error(TAG, e)
                ruleInfoState.value = ResultState.errorState()
            }
        }
    }

    fun makeReport(source: ReportSource, sourceId: String, ruleId: String, reason: String) {
        launch {
            try {
                reportingState.value = true
                val reqBody = ReportReqBody(
                    reason = reason,
                    ruleId = ruleId,
                    source = source.text,
                    sourceId = sourceId,
                )
                val result = apiService.report(reqBody)
                // An error response only skips this block: no toast, no event, and reportingState
                // is still cleared in finally.
                if (!checkError(result.error)) {
                    // 上报成功
                    AppToast.make()
                        .icon(R.drawable.ic_done)
                        .message(pdb.app.wording.R.string.report_community_success_toast)
                        .show()
                    // The event carries the source's text form and id.
                    AppEvents.post(ReportSuccessEvent(source.text, sourceId))
                }
            } catch (e: Throwable) {
                AdLogger.error(TAG, e)
                handleThrowable(e)
            } finally {
                // Runs on success, error response and exception alike, so the flag cannot stay
                // true after a failed report.
                reportingState.value = false
            }
        }
    }
}
