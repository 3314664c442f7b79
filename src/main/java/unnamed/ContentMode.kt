package unnamed

import unnamed.ContentLoader.BreakLineStrategy

/** How many lines a collapsed feed text keeps: more when the post has no images. */
object ContentMode {
    val NoImages = BreakLineStrategy(6)
    val WithImages = BreakLineStrategy(3)
}
