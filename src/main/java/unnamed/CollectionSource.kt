package unnamed

/** The kind of content saved into a collection (its text is the server's itemType). */
typealias CollectionSource = pdb.app.repo.report.ReportSource
