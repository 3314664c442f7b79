package unnamed

import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import pdb.app.base.common.NestedContentBarScrollBehavior

object BehaviorUtils {
    /** The coordinator behavior set on [view], if it sits in a CoordinatorLayout. */
    @JvmStatic
    fun getBehavior(view: View?): CoordinatorLayout.Behavior<*>? =
        (view?.layoutParams as? CoordinatorLayout.LayoutParams)?.behavior
}

fun View.nestedScrollTopBarBehavior(): NestedContentBarScrollBehavior? =
    BehaviorUtils.getBehavior(this) as? NestedContentBarScrollBehavior
