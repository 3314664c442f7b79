/*
 * A page of a profile's analyses and the server's error, which defaults to an empty Error.
 */
package pdb.app.repo.analysis

import androidx.annotation.Keep
import pdb.app.network.bean.Cursor
import pdb.app.network.bean.Error

/**
 * A page of the analyses on a profile.
 */
@Keep
data class ProfileAnalysisListResult(
    val data: ProfileAnalysisListData,
    val error: Error = Error(),
)

/**
 * Missing fields fall back to an empty list, a zero cursor and total 0.
 */
@Keep
data class ProfileAnalysisListData(
    val results: List<AnalysisDetailData> = emptyList(),
    val cursor: Cursor = Cursor(0, ""),
    val total: Int = 0,
)
