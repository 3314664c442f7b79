package unnamed

import android.content.Context

/** Clears what the signed-out user left on the device: the app's cache folder. */
class DataCleaner {
    private var context: Context? = null

    fun setContext(context: Context): DataCleaner = apply { this.context = context }

    fun clear() {
        context?.cacheDir?.listFiles()?.forEach { it.deleteRecursively() }
    }
}
