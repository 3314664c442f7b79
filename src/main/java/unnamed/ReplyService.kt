package unnamed

/**
 * The reply screen posts replies through the community service under this name.
 */
typealias ReplyService = CommunityApi
