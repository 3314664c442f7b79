package pdb.app.user.profile

/**
 * A zero-argument function that always returns one dash character as text.
 */
internal object DashPlaceholderProvider : Function0<String> {
    override fun invoke(): String {
        return "-"
    }
}
