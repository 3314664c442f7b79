package unnamed

/**
 * The profile list detail screen reaches the profile service under this name.
 */
typealias ListDetailApi = ProfileApi
