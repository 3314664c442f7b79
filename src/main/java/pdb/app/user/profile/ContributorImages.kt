/*
 * Attaches a contributor view to the fragment's main container the first time it gets a non-empty
 * profile list, then loads each profile's cover into it. The view is kept on the fragment and
 * reused by later calls, and it is shown only while the list has entries.
 */
package pdb.app.user.profile

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import com.bumptech.glide.Glide
import pdb.app.repo.user.UserProfile
import pdb.app.user.R
import pdb.app.user.pdbpage.PDBPageContributorView
import unnamed.dp

internal fun applyContributorImages(
    fragment: ProfileDetailFragment,
    lifecycle: Lifecycle,
    ps: List<UserProfile>
) {
    // Once the lifecycle is destroyed nothing runs, so no view is added to a torn-down fragment.
    if (lifecycle.currentState != Lifecycle.State.DESTROYED) {
        // An empty list never creates the view, so until one exists the null-safe calls below do
        // nothing.
        if (fragment.contributorView == null && ps.isNotEmpty()) {
            val cv = PDBPageContributorView(fragment.requireContext())
            fragment.binding.baseMainContainer.addView(
                cv,
                ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.WRAP_CONTENT,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    topToTop = R.id.ivMainCover
                    endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                    marginEnd = 12.dp(cv.context)
                }
            )
            cv.setOnClickListener(ContributorClickListener(fragment))
            fragment.contributorView = cv
        }
        fragment.contributorView?.loadImages(
            ps.map { it.coverUrl() ?: "" },
            Glide.with(fragment).asDrawable()
        )
        fragment.contributorView?.isVisible = ps.isNotEmpty()
    }
}
