package unnamed

/** Where a comment sheet was opened from: from a post (POST) the sheet creates the comment itself. */
typealias SendSource = pdb.app.repo.report.ReportSource
