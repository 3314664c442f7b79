/*
 * Handles a click by checking fragment.userContext.isProUser. Pro users get
 * PDBPageContributorFragment on the parent fragment manager, with the profile id and the current
 * cover URL. Other users get BillingSubscriberFragment with a PDBPageWing, and a tracking event is
 * logged.
 */
package pdb.app.user.profile

import android.view.View
import pdb.app.billing.BillingSubscriberFragment
import pdb.app.billing.PDBPageWing
import pdb.app.common.track.Track
import pdb.app.user.pdbpage.PDBPageContributorFragment

internal class ContributorClickListener(
    private val fragment: ProfileDetailFragment
) : View.OnClickListener {

    override fun onClick(view: View?) {
        if (fragment.userContext.isProUser) {
            // The cover URL is read from the current value of profileStateFlow and is null while
            // that state has no data or no profile.
            PDBPageContributorFragment.show(
                fragment.parentFragmentManager,
                fragment.profileId,
                fragment.viewModel.profileStateFlow.value.data?.profile?.coverUrl()
            )
        } else {
            BillingSubscriberFragment.show(
                fragment.parentFragmentManager,
                PDBPageWing()
            )
            // This is logged only on the non-pro branch, after BillingSubscriberFragment.show has
            // been called.
            Track.logWingsShowFromPdbPageUsers()
        }
    }
}
