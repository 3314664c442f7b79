/*
 * Retrofit builds these suspend calls: both rule lookups take the reported content's source kind,
 * the rule list also takes its id, and sending posts the body and gets a result without data.
 */
package unnamed

import pdb.app.network.Result
import pdb.app.network.bean.NoDataResult
import pdb.app.repo.report.ReportReqBody
import pdb.app.repo.report.ReportRulesData
import pdb.app.repo.report.RuleInfoData
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Reports: the rules a report can cite, a rule's cases, and sending a report.
 */
interface ReportApi {
    @GET("/api/v2/reports/rules")
    suspend fun getRules(@Query("source") source: String, @Query("sourceID") sourceId: String): Result<ReportRulesData>

    /**
     * ruleId fills the {ruleId} path segment; source goes in the query string.
     */
    @GET("/api/v2/reports/rules/{ruleId}")
    suspend fun getRuleCases(@Path("ruleId") ruleId: String, @Query("source") source: String): Result<RuleInfoData>

    @POST("/api/v2/reports")
    suspend fun report(@Body body: ReportReqBody): NoDataResult
}
