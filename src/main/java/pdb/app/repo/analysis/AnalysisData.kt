/*
 * Wraps the single analysis a response returns, read from the key analysis.
 */
package pdb.app.repo.analysis

import androidx.annotation.Keep

@Keep
data class AnalysisData(
    val analysis: AnalysisDetailData,
)
