package pdb.app.user.profile

/**
 * A zero-argument callback that does nothing when it is invoked.
 */
internal object EmptyVoidAction : Function0<Unit> {
    override fun invoke() {
    }
}
