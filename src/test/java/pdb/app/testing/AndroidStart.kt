package pdb.app.testing

import android.app.Activity
import android.content.ContentProvider
import android.content.Intent
import android.content.pm.PackageManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.util.concurrent.TimeUnit
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowLooper

/** A frame's time on the main looper's clock. */
const val FRAME_MS = 16L

/**
 * Creates the content providers the manifest declares, as Android does before the app's first
 * activity (Robolectric's test runner creates none). Each test has a new application while static
 * state lives on in the sandbox, and TheRouter's provider keeps the first context it is given: the
 * one an earlier test's application left is dropped first.
 */
fun createManifestProviders() {
    val app = RuntimeEnvironment.getApplication()
    Class.forName("com.therouter.InnerTheRouterContentProviderKt").getDeclaredField("applicationContext")
        .apply { isAccessible = true }.set(null, null)
    app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers.orEmpty().forEach { info ->
        @Suppress("UNCHECKED_CAST")
        Robolectric.buildContentProvider(Class.forName(info.name) as Class<ContentProvider>).create(info)
    }
}

/**
 * Frames come when the main looper's clock reaches them, as a display's vsync does, instead of at
 * once whenever a view asks for one; a screen that asks for a frame in every frame (the blur
 * backdrop) then still lets the looper idle. Holds for the rest of the test.
 */
fun framesOnTime() = ShadowChoreographer.setPaused(true)

/** Advances the main looper's clock by one frame, running what fell due and drawing the frame. */
fun nextFrame() = ShadowLooper.idleMainLooper(FRAME_MS, TimeUnit.MILLISECONDS)

/** Runs the main looper frame by frame (the network answering meanwhile) for [millis] or until [done] holds. */
fun runFrames(millis: Long, done: () -> Boolean = { false }): Boolean {
    val end = System.currentTimeMillis() + millis
    do {
        nextFrame()
        if (done()) return true
        Thread.sleep(FRAME_MS)
    } while (System.currentTimeMillis() < end)
    return false
}

/**
 * Starts [type] with [intent] as Android does (created, started, resumed, visible) with frames on
 * time, and lets it draw for [millis]: screens holding the blur backdrop open this way.
 */
fun <T : Activity> openScreen(type: Class<T>, intent: Intent, millis: Long = 500): ActivityController<T> {
    framesOnTime()
    return Robolectric.buildActivity(type, intent).setup().also { runFrames(millis) }
}

/** Every text under [view], shown or not, in layout order. */
fun texts(view: View): List<String> = when (view) {
    is TextView -> listOf(view.text.toString())
    is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    else -> emptyList()
}

/** The visible texts under [view] that read [text] (a detached screen's isShown can't tell). */
fun shownTexts(view: View, text: String): Int = when {
    view.visibility != View.VISIBLE -> 0
    view is TextView -> if (view.text.toString() == text) 1 else 0
    view is ViewGroup -> (0 until view.childCount).sumOf { shownTexts(view.getChildAt(it), text) }
    else -> 0
}
