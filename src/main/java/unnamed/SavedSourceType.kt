package unnamed

/** The kind of content a collection save is about (its text is the server's itemType). */
typealias SavedSourceType = pdb.app.repo.report.ReportSource
