package unnamed

/** A search inside a user's lists: [query] and the list searched ([type]: 0 following, 1 followers, 2 AI friends). */
data class SearchRequest(val query: String, val type: Int)

typealias LoadStateHelper = StateHelper
