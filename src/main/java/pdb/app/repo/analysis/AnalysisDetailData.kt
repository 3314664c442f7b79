package pdb.app.repo.analysis

/**
 * An analysis (a typing argument on a profile) as its detail page and lists show it; it has the shape of a reply.
 */
typealias AnalysisDetailData = ReplyResult
