package unnamed

/** The views the chat's view factory makes for the message rows. */
object ViewType {
    const val TEXT = 0
    const val IMAGE = 1
    const val DATE_TEXT = 2
}
