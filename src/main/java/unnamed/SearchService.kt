package unnamed

/**
 * The search home reaches the search service under this name.
 */
typealias SearchService = SearchApi
