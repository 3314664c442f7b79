package unnamed

/** The report sheets reach the content kinds under this name. */
typealias ReportSource = pdb.app.repo.report.ReportSource
