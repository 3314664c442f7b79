/*
 * Tears down every native ad view in the ad container: each child that matches
 * NativeAdViewPredicate is destroyed and then detached from its parent.
 */
package pdb.app.profilebase.post

import androidx.core.view.children
import pdb.app.ads.INativeAdView
import pdb.app.profilebase.databinding.ViewPsotCommentSourceContentBinding
import unnamed.removeFromParent

class DestroyAdViewsAction(
    private val sourceBinding: ViewPsotCommentSourceContentBinding,
) : Function0<Unit> {
    override fun invoke() {
        // The matches are copied to a list first, so removing children does not disturb iteration
        // over the container.
        sourceBinding.adsView.children.filter(NativeAdViewPredicate).toList().forEach { view ->
            (view as INativeAdView).destroy()
            view.removeFromParent()
        }
    }
}
