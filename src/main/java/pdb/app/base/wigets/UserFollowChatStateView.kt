/*
 * Shows an image with a LoadingDrawable laid over it as foreground, switched on and off through
 * Loadable's setLoading.
 */
package pdb.app.base.wigets

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import pdb.app.base.R
import unnamed.ColorUtils
import unnamed.DensityUtils
import unnamed.Loadable
import unnamed.LoadingDrawable

class UserFollowChatStateView @JvmOverloads constructor(
    context: Context, set: AttributeSet? = null, defStyle: Int = -1
) : AppCompatImageView(context, set, defStyle), Loadable {

    private val loadingDrawable = LoadingDrawable(
        DensityUtils.dp(20, context), ColorUtils.getColorCompat(context, R.color.gray_04)
    )

    private var loading = false

    @JvmField
    var status = ""

    init {
        foreground = loadingDrawable
        loading = true
    }

    /**
     * Stops and hides the spinner once the view leaves the window.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        setLoading(false)
    }

    /**
     * While loading, the spinner is shown and animated and the image is dimmed to alpha 127 of
     * 255; false restores full alpha and stops the spinner.
     */
    override fun setLoading(loading: Boolean) {
        this.loading = loading
        loadingDrawable.setVisible(loading, false)
        drawable?.alpha = if (loading) 127 else 255
        loadingDrawable.setRunning(loading)
    }
}
