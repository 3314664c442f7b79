/*
 * Completion handler that turns off the follow view's loading state on any outcome; the throwable,
 * which may be null, is ignored.
 */
package pdb.app.profilebase.post

import pdb.app.base.wigets.UserFollowStateView

class HideLoadingOnError(
    private val followStateView: UserFollowStateView,
) : Function1<Throwable?, Unit> {
    override fun invoke(error: Throwable?) {
        followStateView.setLoading(false)
    }
}
