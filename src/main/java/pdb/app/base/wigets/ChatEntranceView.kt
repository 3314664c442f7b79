/*
 * An image view with a loading foreground that can be turned on and off. While it is loading, the
 * spinner-style foreground is shown and animated and the image is drawn at half opacity.
 */
package pdb.app.base.wigets

import android.content.Context
import android.util.AttributeSet
import pdb.app.base.R
import unnamed.DensityUtils
import unnamed.Loadable
import unnamed.LoadingForegroundDrawable
import unnamed.ViewUtils

class ChatEntranceView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = -1
) : androidx.appcompat.widget.AppCompatImageView(context, attrs, defStyleAttr), Loadable {

    private val loadingForeground = LoadingForegroundDrawable(DensityUtils.dpToPx(20, context), ViewUtils.getColor(context, R.color.gray_04))

    /**
     * Starts true, but init does not call setLoading, so the drawable's alpha and the animation
     * are untouched until the first call.
     */
    private var loading = true

    init {
        foreground = loadingForeground
    }

    override fun setLoading(loading: Boolean) {
        this.loading = loading
        loadingForeground.setVisible(loading, false)
        // 255 / 2 is 127 in integer math, about half opacity. A null drawable is skipped.
        drawable?.alpha = if(loading) (255 / 2) else 255
        loadingForeground.setAnimating(loading)
    }
}
