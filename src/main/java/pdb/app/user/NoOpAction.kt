package pdb.app.user

/**
 * A stateless singleton, so one instance can serve every caller that needs an empty action.
 */
object NoOpAction : () -> Unit {
    override fun invoke() {
        // no op
    }
}
