package unnamed

/**
 * How a feed row binds a post (FeedItemHolder.bindFeed). FeedUiConfig names the same class; its
 * reads are the options the adapter gives under their names there.
 */
class FeedBindOptions(
    val isPinned: Boolean = false,
    val showSubtitle: Boolean = true,
    val showFeedHeader: Boolean = false,
    val showDivider: Boolean = false,
    val focused: Boolean = false,
    val throttler: Throttler? = null,
    val showTitle: Boolean = false,
    val highlightFilter: Boolean? = null,
    val commentsAllowed: Boolean = true,
    val showComments: Boolean = true,
    val showShare: Boolean = true,
    val showMenu: Boolean = true,
    val showBookmark: Boolean = false,
    val isAiFriendScene: Boolean? = null,
    val showFollowChat: Boolean = false,
    val isSelfView: Boolean = false,
    val showVoice: Boolean = true,
    val readMoreMode: ContentLoader? = null,
    val showReferFeed: Boolean = true,
    val enableDownVote: Boolean = true,
    val showTimestamp: Boolean = true,
) {
    val showTopDivider: Boolean get() = showDivider

    /** Read-more is wired only when subtitles are shown. */
    val isCollapsible: Boolean get() = showSubtitle

    /** A row whose read-more was tapped is selected in the adapter, so it binds expanded. */
    val isExpanded: Boolean get() = focused

    /** The board shows as a quote under the author (pinned filter, or the post's own choice). */
    val isQuoteStyle: Boolean get() = isPinned

    val showPrompt: Boolean get() = commentsAllowed

    val showActions: Boolean get() = showComments
}

typealias FeedUiConfig = FeedBindOptions
