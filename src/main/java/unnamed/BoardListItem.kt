package unnamed

/** A row of the followed boards strip: a board, or the trending image at its head. */
typealias BoardListItem = FeedItem

/** The trending picture shown at the head of the followed boards. */
data class TrendingImageItem(val imageUrl: String?) : FeedItem
