package unnamed

/** 42 gives "42%". */
fun Int.toPercentText(): String = "$this%"
