package unnamed

/**
 * Stand-in for the app's hidden string table, whose strings the shipped build keeps encoded. It
 * decodes nothing: every lookup answers an empty string, which callers send as "no choice" (the
 * server's default).
 */
object pd0 {
    @JvmStatic
    fun a(id: Int): String = ""
}
