package unnamed

/** A row of a list that mixes comments (ContentItem) and ad rows (AdItem). */
typealias AdapterItem = Any
