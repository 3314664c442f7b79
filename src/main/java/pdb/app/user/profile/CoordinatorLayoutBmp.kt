/*
 * Declares a FrameLayout subclass that adds no behavior beyond the three standard view
 * constructors.
 */
package pdb.app.user.profile

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class CoordinatorLayoutBmp @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = -1
) : FrameLayout(context, attrs, defStyleAttr)
