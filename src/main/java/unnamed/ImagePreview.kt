package unnamed

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.transition.TransitionSet
import android.view.View
import androidx.core.view.WindowCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.bumptech.glide.request.FutureTarget
import com.google.android.material.transition.platform.MaterialContainerTransform
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import pdb.app.base.ui.BaseActivity

/**
 * The screen around the image pager. PreviewController names it too: the pages call
 * [updateAlpha] while dragged, [onImageTap] on a tap and [onPreExit] when dragged away.
 */
interface PreviewHost {
    val hostActivity: FragmentActivity

    fun setBottomInset(inset: Int)

    /** [alpha] is how far the page is dragged away, 0 to 1. */
    fun setBottomActionAlpha(alpha: Float)

    fun toggleBottomAction()

    fun onStartExit(view: View)

    fun host(): FragmentActivity = hostActivity

    fun updateAlpha(alpha: Float) = setBottomActionAlpha(alpha)

    fun onImageTap() = toggleBottomAction()

    fun onPreExit(view: View) = onStartExit(view)
}

typealias PreviewController = PreviewHost

/** Told how far the download of a previewed picture got. */
interface ImagePreviewCallbacks {
    fun onProgress(url: String, isDone: Boolean, percentage: Int, bytesRead: Long, totalBytes: Long)
}

/** The previewer closed on picture [position] of the preview tagged [tag]. */
data class ImagePositionEvent(val tag: String, val position: Int) : BaseEvent()

/** Downloads the full pictures of a preview ahead of their pages; done ones report 100%. */
object ImagePrefetcher {
    private val targets = ConcurrentHashMap<String, FutureTarget<File>>()

    fun prefetch(url: String, fragment: Fragment) {
        if (url.isEmpty() || targets.containsKey(url)) return
        val context = fragment.context?.applicationContext ?: return
        val target = Glide.with(context).downloadOnly().load(url).submit()
        targets[url] = target
        fragment.lifecycleScope.launch {
            val file = try {
                withContext(Dispatchers.IO) { runCatching { target.get() }.getOrNull() }
            } finally {
                targets.remove(url, target)
            }
            if (file != null) {
                (fragment as? ImagePreviewCallbacks)?.onProgress(url, true, 100, file.length(), file.length())
            }
        }
    }

    fun cancel(url: String) {
        targets.remove(url)?.cancel(true)
    }
}

/** The return transition from the previewer back to the picture it was opened from. */
class PreviewReturnTransition : TransitionSet() {
    private val transform = MaterialContainerTransform()

    init {
        addTransition(transform)
    }

    fun setMode(mode: Int) {
        transform.fadeMode = mode
    }

    fun setAnchorView(view: View) {
        transform.startView = view
    }
}

/** Runs [block] for the fragment's result; cancelled with the fragment. */
fun Fragment.resultScope(block: suspend CoroutineScope.() -> Unit): Job = lifecycleScope.launch(block = block)

/** A black, edge-to-edge window for showing pictures. */
fun Activity.setupWindow() {
    WindowCompat.setDecorFitsSystemWindows(window, false)
    window.setBackgroundDrawable(ColorDrawable(Color.BLACK))
}

/** Shows [fragment] in the activity's content frame. */
fun BaseActivity.replaceFragment(fragment: Fragment, tag: String? = null) =
    showFragment(fragment, containerId, tag)

/** Where a previewed picture comes from. */
typealias PreviewSourceType = SourceType
