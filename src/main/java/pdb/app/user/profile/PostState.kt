/*
 * Applies a post load to the profile fragment when the post and the current profile are both
 * present and the load succeeded. It then bumps the profile's post count, refreshes the peek tab
 * counts, deselects tab one and updates the add button and comment state.
 */
package pdb.app.user.profile

import pdb.app.repo.post.PostData
import unnamed.LoadState
import unnamed.Loadable

internal fun applyPostState(profileFragment: ProfileDetailFragment, state: Loadable<PostData>) {
    (state.value()?.post ?: return).also { post ->
        (profileFragment.profileViewModel.profileState().value.value() ?: return).also {
            // A missing post or profile has already returned early, and any non-success state does
            // nothing.
            if (state.loadState() === LoadState.SUCCESS) {
                val profile = it.profile
                // Incremented before updateCounts, so the shown post count already includes the
                // new post.
                it.increasePostCount()

                profileFragment.binding.peekTab.updateCounts(
                    // -1 where the count is not allowed
                    if (profile.allowCommenting) it.commentCount() else -1,
                    if (it.allowBoardConnecting) it.postCount() else -1
                )
                profileFragment.binding.peekTab.isTabOneSelected = false
                profileFragment.updateAddButton()
                profileFragment.updateCommentState(
                    hasImages = state.value()?.post?.postImages()?.isNotEmpty() ?: false
                )
            }
        }
    }
}
