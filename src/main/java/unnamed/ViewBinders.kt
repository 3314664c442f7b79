package unnamed

import android.view.View
import androidx.annotation.ColorRes
import androidx.annotation.IdRes
import androidx.core.content.ContextCompat
import com.bumptech.glide.request.RequestOptions
import kotlin.properties.ReadOnlyProperty

/** A child view of this view, found by [id] on first read. */
fun <V : View> View.bindView(@IdRes id: Int): ReadOnlyProperty<View, V> {
    var view: V? = null
    return ReadOnlyProperty { _, _ -> view ?: findViewById<V>(id).also { view = it } }
}

/** Tints the view's background with the colour resource [colorRes]; 0 keeps it as it is. */
fun View.applyBackgroundColor(@ColorRes colorRes: Int) {
    if (colorRes == 0) return
    val color = ContextCompat.getColor(context, colorRes)
    val bg = background
    if (bg != null) bg.mutate().setTint(color) else setBackgroundColor(color)
}

/** Glide options for small round icons. */
object ImageRequestOptions {
    @JvmStatic
    fun iconOptions(): RequestOptions = RequestOptions().circleCrop()
}
