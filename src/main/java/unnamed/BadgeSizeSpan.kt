package unnamed

/**
 * The size, in pixels, that the badge images ([BadgeImageSpan]) over the same text are drawn at.
 */
class BadgeSizeSpan(val width: Int, val height: Int)
