/*
 * Banner container that inflates its layout into itself, binds it and applies a ColorUtils style
 * with the value 8.
 */
package pdb.app.base.wigets.banner

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import pdb.app.base.R
import pdb.app.base.databinding.ViewGlobalBannerBinding
import unnamed.ColorUtils

@Suppress("MemberVisibilityCanBePrivate")
class GlobalBanner @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null, style: Int = -1
) : ConstraintLayout(context, attributeSet, style) {

    val binding: ViewGlobalBannerBinding

    var id: String = ""

    init {
        LayoutInflater.from(context).inflate(R.layout.view_global_banner, this, true)

        binding = ViewGlobalBannerBinding.bind(this)

        // bind was given this view, so this sets the banner's own id.
        binding.root.id = R.id.layoutBanner
        ColorUtils.applyStyle(this, 8)
    }
}
