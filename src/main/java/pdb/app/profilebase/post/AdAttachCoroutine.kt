package pdb.app.profilebase.post

import androidx.lifecycle.Lifecycle
import pdb.app.profilebase.databinding.ViewPsotCommentSourceContentBinding
import unnamed.NativeAdSource as AdAttachLoader

// Loads an ad and attaches it to the source content, unless the view is already destroyed.
internal suspend fun attachAd(
    adLoader: AdAttachLoader,
    fragment: PostCommentDetailFragment,
    binding: ViewPsotCommentSourceContentBinding,
) {
    // A null ad ends the call with nothing attached.
    val ad = adLoader.loadAd() ?: return
    // Loading suspends, so the view may be destroyed by the time it returns; attaching is skipped
    // then.
    if (fragment.viewLifecycleOwner.lifecycle.currentState == Lifecycle.State.DESTROYED) {
        return
    }
    val context = fragment.requireContext()
    val view = PostDetailAdView(context)
    view.bind(ad, fragment.viewLifecycleOwner.lifecycle)
    PostCommentDetailFragment.attachSourceViewSafely(binding, fragment, view)
}
