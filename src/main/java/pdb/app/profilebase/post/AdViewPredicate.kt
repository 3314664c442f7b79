/*
 * Tests whether a given view is an ad display, usable as a function.
 */
package pdb.app.profilebase.post

import android.view.View
import unnamed.NativeAdDisplay as AdView

internal object AdViewPredicate : Function1<View, Boolean> {
    override fun invoke(view: View): Boolean {
        return view is AdView
    }
}
