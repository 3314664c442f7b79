/*
 * Image view for avatars that crops the picture to fill its bounds with CENTER_CROP and lets its
 * bounds follow the drawable's aspect ratio.
 */
package pdb.app.base.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView

/**
 * 专门用作头像显示的 imageView
 */
class AvatarImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : AppCompatImageView(context, attrs, defStyleAttr) {
    init {
        adjustViewBounds = true // 用来保持图片比例
        scaleType = ImageView.ScaleType.CENTER_CROP
    }
}
