package unnamed

/** A comment row: the lists name ContentItem so. */
typealias IComment = ContentItem
