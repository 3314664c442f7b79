package pdb.app.profilebase.comment

import pdb.app.base.wigets.UserFollowStateView

/**
 * Turns off the follow view's loading state, ignoring any error passed in.
 */
class LoadingResetHandler(private val followStateView: UserFollowStateView) : (Throwable?) -> Unit {
    override fun invoke(error: Throwable?) {
        followStateView.setLoading(false)
    }
}
