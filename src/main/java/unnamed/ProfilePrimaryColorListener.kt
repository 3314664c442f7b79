/*
 * Acts as a Glide request listener. When a cover loads, it computes the dominant colour off the
 * main thread, stores it under cacheKey in KeyValueStore and passes it to onColor. Calling
 * restoreCachedColor before the load starts replays the colour stored by an earlier load. The
 * cover can then be tinted before the new image arrives.
 */
package unnamed

import android.graphics.drawable.Drawable
import androidx.core.graphics.drawable.toBitmap
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.palette.graphics.Palette
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Takes the primary (dominant) colour of a loaded cover image, stores it under [cacheKey] and
 * hands it to [onColor]; [restoreCachedColor] replays the stored colour before the image loads.
 */
class ProfilePrimaryColorListener(
    private val owner: LifecycleOwner,
    private val cacheKey: String,
    private val onColor: (Int) -> Unit,
) : RequestListener<Drawable> {

    fun restoreCachedColor() {
        val store = KeyValueStore.instance()
        if (store.containsKey(cacheKey)) onColor(store.decodeInt(cacheKey))
    }

    /**
     * Returning false lets Glide carry on with its normal failure handling on the target.
     */
    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean = false

    override fun onResourceReady(
        resource: Drawable,
        model: Any,
        target: Target<Drawable>,
        dataSource: DataSource,
        isFirstResource: Boolean,
    ): Boolean {
        // Skips drawables with no intrinsic size, since a bitmap cannot be created at zero or
        // negative size.
        if (resource.intrinsicWidth <= 0 || resource.intrinsicHeight <= 0) return false
        val bitmap = resource.toBitmap()
        // The coroutine runs in the owner's lifecycle scope, so it is cancelled when the owner is
        // destroyed, and onColor is then not called.
        owner.lifecycleScope.launch {
            val color = withContext(Dispatchers.Default) {
                Palette.from(bitmap).generate().getDominantColor(0)
            }
            // 0 is the fallback passed to getDominantColor, so an image without a dominant swatch
            // stores nothing and calls nothing.
            if (color == 0) return@launch
            KeyValueStore.instance().encode(cacheKey, color)
            onColor(color)
        }
        // Returning false lets Glide still put the image into the target.
        return false
    }
}
