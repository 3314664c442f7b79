package unnamed

/** The state of one loaded page: EMPTY when it holds nothing, else SUCCESS. */
fun List<*>.asLoadState(): LoadState = if (isEmpty()) LoadState.EMPTY else LoadState.SUCCESS
