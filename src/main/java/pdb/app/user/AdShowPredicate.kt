package pdb.app.user

import androidx.lifecycle.Lifecycle
import com.google.android.gms.ads.interstitial.InterstitialAd

/**
 * Shows the ad when the fragment is ready and resumed; returns whether it was shown.
 */
internal class AdShowPredicate(
    private val fragment: UserProfileFragment
) : (InterstitialAd) -> Boolean {
    override fun invoke(ad: InterstitialAd): Boolean {
        // Any failed check returns false without showing the ad.
        if (!fragment.isVisibleToUser) return false
        if (!fragment.viewLifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) return false
        val activity = fragment.activity
        // activity is null once the fragment is detached, so nothing is shown then.
        if (activity != null) {
            ad.show(activity)
            return true
        }
        return false
    }
}
