package pdb.app.user.profile

/**
 * A zero-argument function that always returns a single dash string.
 */
internal object DashValueProvider : Function0<String> {
    override fun invoke(): String {
        return "-"
    }
}
