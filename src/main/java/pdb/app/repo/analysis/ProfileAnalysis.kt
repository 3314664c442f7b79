package pdb.app.repo.analysis

/**
 * An analysis a new comment was written on.
 */
typealias ProfileAnalysis = ReplyResult
