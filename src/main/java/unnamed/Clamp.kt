package unnamed

/** The value, at most [max]. */
fun Float.clamp(max: Float): Float = coerceAtMost(max)
