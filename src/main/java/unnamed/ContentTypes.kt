package unnamed

/*
 * One enum of content kinds stands under the names the screens use for it.
 */
typealias ContentType = pdb.app.repo.report.ReportSource
typealias TargetType = pdb.app.repo.report.ReportSource
typealias ReportType = pdb.app.repo.report.ReportSource
typealias ReportTarget = pdb.app.repo.report.ReportSource
