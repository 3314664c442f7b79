package unnamed

/** What a list's rows remember across rebinds (such as a row the user expanded); reset forgets it all. */
class Tracker {
    private val marked = HashSet<String>()

    fun reset() = marked.clear()
}
