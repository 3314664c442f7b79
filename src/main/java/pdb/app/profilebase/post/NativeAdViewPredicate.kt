/*
 * Predicate that matches views implementing INativeAdView, used to pick ad views out of a
 * container.
 */
package pdb.app.profilebase.post

import android.view.View
import pdb.app.ads.INativeAdView

object NativeAdViewPredicate : Function1<View, Boolean> {
    override fun invoke(view: View): Boolean = view is INativeAdView
}
