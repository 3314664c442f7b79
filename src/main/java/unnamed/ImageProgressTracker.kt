package unnamed

import java.util.concurrent.ConcurrentHashMap
import pdb.app.profilebase.widgets.ProgressListener

/**
 * The download listeners of images, by URL. The image loader here fetches with Glide's own
 * HttpUrlConnection fetcher, which reports no progress, so a listener hears nothing; the pager
 * marks an image loaded when Glide delivers it.
 */
object ImageProgressTracker {
    private val listeners = ConcurrentHashMap<String, ProgressListener>()

    fun addListener(url: String, listener: ProgressListener) {
        listeners[url] = listener
    }

    fun removeListener(url: String) {
        listeners.remove(url)
    }
}
