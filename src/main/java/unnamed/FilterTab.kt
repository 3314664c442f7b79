package unnamed

/** A tab of the board explorer: a board type. */
interface FilterTab {
    fun id(): String
    fun name(): String
}
