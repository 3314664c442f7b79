package pdb.app.repo.analysis

/**
 * A reply under an analysis, as its detail page shows it.
 */
typealias AnalysisReplyDetailData = ReplyResult
