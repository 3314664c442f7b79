/*
 * Holds four named sentinel values and one shared DefaultHelper, exposed to Java both as static
 * fields and as static getters.
 */
package unnamed

object SelectionStates {
    @JvmField
    val NOT_SELECTED: Any = NamedSentinel("NOT_SELECTED")
    @JvmField
    val RESUMED: Any      = NamedSentinel("RESUMED")
    @JvmField
    val ALREADY_SELECTED: Any = NamedSentinel("ALREADY_SELECTED")
    @JvmField
    val UNDECIDED: Any        = NamedSentinel("UNDECIDED")
    @JvmField
    val DEFAULT_HELPER = DefaultHelper()

    // Kotlin properties produce getters:
    @JvmStatic
    val notSelected: Any    get() = NOT_SELECTED
    @JvmStatic
    val resumed: Any        get() = RESUMED
    @JvmStatic
    val alreadySelected: Any get() = ALREADY_SELECTED
    @JvmStatic
    val undecided: Any      get() = UNDECIDED
    @JvmStatic
    val defaultHelper: DefaultHelper get() = DEFAULT_HELPER
}
