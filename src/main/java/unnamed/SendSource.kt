package unnamed

/** Where a comment sheet was opened from; from a post ([POST]) the sheet creates the comment itself. */
enum class SendSource { POST }
