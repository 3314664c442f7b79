package pdb.app.user.profile

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import pdb.app.repo.user.UserProfile
import pdb.app.user.R
import pdb.app.user.pdbpage.PDBPageContributorView
import unnamed.dp

internal fun applyContributorImages(
    fragment: ProfileDetailFragment,
    lifecycle: Lifecycle,
    ps: List<UserProfile>
) {
    // Nothing is touched once the lifecycle is destroyed; any other state, even before start,
    // still updates the view.
    if (lifecycle.currentState != Lifecycle.State.DESTROYED) {
        // The view is created at most once, and only when there are profiles; later calls reuse
        // the stored view.
        if (ProfileDetailFragment.getContributorViewFrom(fragment) == null && ps.isNotEmpty()) {
            val cv = PDBPageContributorView(fragment.requireContext())
            fragment.binding.container.addView(
                cv,
                ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.WRAP_CONTENT,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    // Pinned to the top of the main cover and the parent's end, inset by 12 dp.
                    topToTop = R.id.ivMainCover
                    endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                    marginEnd = 12.dp(cv.context)
                }
            )
            cv.setOnClickListener(ContributorClickListener(fragment))
            ProfileDetailFragment.setContributorViewFrom(fragment, cv)
        }
        ProfileDetailFragment.getContributorViewFrom(fragment)?.loadImages(
            ps.map { it.coverUrl() ?: "" },
            ProfileDetailFragment.getGlideRequests(fragment)
        )
        // An empty list hides an existing view rather than removing it.
        ProfileDetailFragment.getContributorViewFrom(fragment)?.isVisible = ps.isNotEmpty()
    }
}
