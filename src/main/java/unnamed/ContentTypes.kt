/*
 * Fifteen aliases all name ReportSource, so a value typed as ShareType is accepted wherever
 * ReportType or ContentType is expected. A constant added to ReportSource appears under every
 * name.
 */
package unnamed

/*
 * One enum of content kinds stands under the names the screens use for it.
 */
typealias ContentType = pdb.app.repo.report.ReportSource
typealias TargetType = pdb.app.repo.report.ReportSource
typealias ReportType = pdb.app.repo.report.ReportSource
typealias ReportTarget = pdb.app.repo.report.ReportSource
typealias ItemType = pdb.app.repo.report.ReportSource
typealias MomentType = pdb.app.repo.report.ReportSource
typealias SourceType = pdb.app.repo.report.ReportSource
typealias ShareType = pdb.app.repo.report.ReportSource
typealias ShareTargetType = pdb.app.repo.report.ReportSource
typealias ResourceType = pdb.app.repo.report.ReportSource
typealias CollectionKind = pdb.app.repo.report.ReportSource
typealias CollectionType = pdb.app.repo.report.ReportSource
typealias SubcategoryType = pdb.app.repo.report.ReportSource
typealias CollectionItemType = pdb.app.repo.report.ReportSource
typealias AnalysisType = pdb.app.repo.report.ReportSource
