package unnamed

/** A badge's text for [count]: empty (badge hidden) for none when [hideZero], else the count as shown elsewhere. */
fun bool(count: Int, hideZero: Boolean): String =
    if (hideZero && count <= 0) "" else formatCount(count)
