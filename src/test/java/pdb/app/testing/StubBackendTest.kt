@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package pdb.app.testing

import android.app.Activity
import android.content.Intent
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import com.therouter.router.initedRouteMap
import java.time.Duration
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowSystemClock
import stubserver.StubServer
import pdb.app.base.common.Cache
import pdb.app.common.UserContext
import unnamed.KVStore
import unnamed.LanguageConstants

/**
 * Base of the tests that run screens against the stub backend: starts it, points the app at it,
 * creates the manifest's providers and waits for the route table; helpers let the main looper and
 * the network catch up.
 */
abstract class StubBackendTest {

    lateinit var server: StubServer

    @Before
    fun startBackend() {
        server = StubServer().start()
        LanguageConstants.baseUrl = server.baseUrl
        LanguageConstants.updateToken(null)
        createManifestProviders()
        waitFor { initedRouteMap.takeIf { it } }
    }

    /** Ends the signed-in user and empties the store: static state outlives a test in its sandbox. */
    @After
    fun stopBackend() {
        if (UserContext.currentUserId.isNotEmpty()) UserContext.current().logout()
        KVStore.get().clearAll()
        forgetResponseCaches()
        server.stop()
    }

    /** Runs what the main looper has, [millis] of posted work included, and a few frames. */
    fun settle(millis: Long = 0) {
        if (millis > 0) ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS)
        repeat(5) {
            nextFrame()
            Thread.sleep(10)
        }
    }

    /** Lets the main looper run frame by frame until [value] gives something. */
    fun <T> waitFor(timeoutMs: Long = 20_000, value: () -> T?): T {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            nextFrame()
            value()?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("timed out; the last requests: ${server.requests.takeLast(6)}")
    }

    /**
     * Runs the main looper task by task until [started] (a list's load has begun), then holds it
     * until [stored] (the list's model holds the page): the list, yet to take the load's LOADING,
     * takes the page's result with it, before the model's rows come.
     */
    fun resultBeforeRows(started: () -> Boolean, stored: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        val looper = shadowOf(Looper.getMainLooper())
        while (!started() && System.currentTimeMillis() < end) {
            if (!looper.isIdle) {
                looper.runOneTask()
            } else {
                // Nothing due: a frame's time passes, the network answering meanwhile.
                ShadowSystemClock.advanceBy(Duration.ofMillis(FRAME_MS))
                Thread.sleep(FRAME_MS)
            }
        }
        while (!stored() && System.currentTimeMillis() < end) Thread.sleep(10)
        // The result is sent right after the model stores the page.
        Thread.sleep(100)
    }

    /**
     * Scrolled to its end, [list] ends with "No more to show", no loading row (with [activity], drawn
     * to [png]); then back to its top.
     */
    fun listEnds(list: RecyclerView, activity: Activity? = null, png: String = "") {
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        waitFor { list.takeIf { shownTexts(it, "No more to show") == 1 } }
        assertEquals(0, shownTexts(list, "Loading"))
        activity?.let { println("drawn: ${drawToPng(it, png)}") }
        list.scrollToPosition(0)
    }

    /** The next activity the app or [activity] started. */
    fun startedActivity(activity: Activity? = null): Intent? =
        shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
            ?: activity?.let { shadowOf(it).nextStartedActivity }
}

/** The response cache's disk caches outlive a test (the object keeps them open): forgets and empties them. */
fun forgetResponseCaches() {
    (Cache::class.java.getDeclaredField("caches").apply { isAccessible = true }.get(Cache) as MutableMap<*, *>).clear()
    Cache.Type.values().forEach { Cache.getCacheDirectory(it).deleteRecursively() }
}
