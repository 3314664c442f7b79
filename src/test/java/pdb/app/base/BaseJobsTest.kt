/*
 * Exercises base-module views and helpers on Robolectric screens, each test reading the result
 * back through shadows or the views themselves. Most tests first start a plain AppCompatActivity
 * with screen(). The toast, sheet, alert and floating bubble then appear over that started screen
 * and are found through Robolectric's latest popup window or dialog, or through the bubble's
 * parent views. Where a result is posted, the main looper is idled before it is checked.
 * FloatWindow tests rely on the bubble moving to whichever screen was started last. The
 * peek-container tests feed hand-made MotionEvents with explicit times and coordinates.
 */
package pdb.app.base

import android.app.Activity
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.children
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.airbnb.lottie.LottieAnimationView
import com.smallbuer.jsbridge.core.BridgeWebView
import floatwindow.BaseFloatView
import floatwindow.FloatWindow
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import pdb.app.base.common.Cache
import pdb.app.base.router.Router
import pdb.app.base.toast.AppToast
import pdb.app.base.toast.SundayToastView
import pdb.app.base.ui.BottomAction
import pdb.app.base.web.WebBrowserActivity
import pdb.app.base.wigets.LottieBottomNavBar
import pdb.app.base.wigets.PeekContainerView
import pdb.app.testing.texts
import unnamed.ActionDialog
import unnamed.DiskCache
import unnamed.FloatVisibilityGate
import unnamed.ToastClickCallback

/** The base jobs: in-app browser, toasts/sheets/alerts, the floating window, the tab bar. */
@RunWith(RobolectricTestRunner::class)
class BaseJobsTest {

    /**
     * Read on each use, because Robolectric gives each test its own application.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Builds a plain screen and runs it through setup to resumed and visible; the most recently
     * built one is the screen the later steps act on.
     */
    private fun screen(): AppCompatActivity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    @Test
    fun twoFirstCallersOfACacheTypeGetOneInstance() {
        val got = arrayOfNulls<DiskCache>(2)
        // Each thread fetches the TEST cache and stores the result in its own slot.
        val callers = List(2) { i -> Thread { got[i] = Cache.getCache(Cache.Type.TEST) } }
        // Both callers are let in together, as two IO coroutines on first use.
        synchronized(Cache) {
            callers.forEach { it.start() }
            // Holding Cache's monitor, this waits until each thread is either BLOCKED or no longer
            // alive; leaving the block then releases them together.
            while (callers.any { it.state != Thread.State.BLOCKED && it.isAlive }) Thread.sleep(5)
        }
        callers.forEach { it.join() }
        // Both first callers got the same DiskCache instance.
        assertSame(got[0], got[1])
    }

    @Test
    fun anOtherLinkOpensInTheInAppBrowser() {
        screen()
        // tryRoute accepts the https link and starts an activity rather than handling it in place.
        assertTrue(Router.tryRoute("https://web.example/help"))
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(WebBrowserActivity::class.java.name, intent.component?.className)

        // The browser is built from the exact intent the router started, so the URL travels
        // through its extras.
        val browser = Robolectric.buildActivity(WebBrowserActivity::class.java, intent).setup().get()
        // Lets the web view's load run before the last loaded URL is read.
        ShadowLooper.idleMainLooper()
        assertEquals("https://web.example/help", shadowOf(browser.findViewById<BridgeWebView>(R.id.webView)).lastLoadedUrl)
    }

    @Test
    fun aToastShowsItsTextAndCallsBackOnATap() {
        screen()
        var tapped = false
        AppToast.newToast().setText("Saved").setClickListener(object : ToastClickCallback {
            override fun onClick(v: View, activity: Activity) { tapped = true }
        }).show()
        // Idled so the toast is shown as a popup window before it is looked up.
        ShadowLooper.idleMainLooper()

        val toast = shadowOf(app).latestPopupWindow.contentView as SundayToastView
        assertTrue(texts(toast).contains("Saved"))
        // A click on the toast view itself reaches the ToastClickCallback.
        toast.performClick()
        assertTrue(tapped)
    }

    @Test
    fun anActionSheetCallsBackWithTheTappedAction() {
        val activity = screen()
        var tappedId = 0
        // One group with one button, whose id reuses common_cancel so the tapped view can be found
        // by that id.
        val group = BottomAction.ActionGroup(actions = arrayOf(BottomAction.ButtonCell(id = R.id.common_cancel, text = "Delete")))
        // The listener receives the tapped cell, and its id is recorded.
        BottomAction.newInstance(arrayOf(group), listener = { tappedId = it.id }).show(activity.supportFragmentManager, "sheet")
        ShadowLooper.idleMainLooper()

        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(texts(dialog.window!!.decorView).contains("Delete"))
        dialog.findViewById<View>(R.id.common_cancel).performClick()
        // Idled so the sheet's dismissal runs before isShowing is read.
        ShadowLooper.idleMainLooper()
        assertEquals(R.id.common_cancel, tappedId)
        // A single tap both calls back and closes the sheet.
        assertFalse(dialog.isShowing)
    }

    @Test
    fun anAlertShowsItsTextAndCallsBackOnAnAction() {
        var tapped = 0
        ActionDialog(screen(), "Leave?", "Your draft is lost", listener = { tapped = it.id })
            .setActions(arrayOf(ActionDialog.Action(R.id.tvAction, "Leave")))
            .show()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(texts(dialog.window!!.decorView).containsAll(listOf("Leave?", "Your draft is lost", "Leave")))
        dialog.findViewById<View>(R.id.tvAction).performClick()
        // Unlike the sheet, the alert is checked without idling the looper: show, the callback and
        // the close all take effect at once.
        assertEquals(R.id.tvAction, tapped)
        assertFalse(dialog.isShowing)
    }

    class Bubble(context: android.content.Context) : BaseFloatView(context), FloatVisibilityGate {
        /**
         * Hides only on the in-app browser and shows on every other screen.
         */
        override fun shouldHide(activity: Activity) = activity is WebBrowserActivity
    }

    @Test
    fun theFloatingWindowFollowsTheScreensAndHides() {
        val first = screen()
        val bubble = FloatWindow.instance.getOrCreateView("bubble") { Bubble(it) }
        // The bubble sits inside a wrapper that is added to the screen's decor view, hence the
        // parent of its parent.
        assertSame(first.window.decorView, (bubble.parent as View).parent)
        assertEquals(View.VISIBLE, bubble.visibility)

        val browser = Robolectric.buildActivity(WebBrowserActivity::class.java).setup().get()
        // Starting a new screen moves the bubble onto that screen's decor view, and shouldHide
        // sets it to GONE on the browser.
        assertSame(browser.window.decorView, (bubble.parent as View).parent)
        assertEquals(View.GONE, bubble.visibility)

        FloatWindow.instance.removeViewByType("bubble")
        // Removal drops the bubble from the window's registry and detaches it from the view tree.
        assertNull(FloatWindow.instance.getView("bubble"))
        assertNull(bubble.parent)
    }

    @Test
    fun aBubbleKeepsItsObserversWhenItMovesToTheNextScreen() {
        // Its own window: the shared instance stays on the application of the test that made it.
        val window = FloatWindow(app)
        screen()
        val bubble = window.getOrCreateView("bubble") { Bubble(it) } as Bubble
        val events = mutableListOf<Lifecycle.Event>()
        bubble.lifecycle.addObserver(LifecycleEventObserver { _, event -> events += event })

        screen()
        window.removeViewByType("bubble")
        // Traced: created and started on the first screen; the second screen stops it, then starts
        // it again there; removal stops and destroys it. One observer therefore sees the whole
        // sequence across both screens.
        assertEquals(listOf(Lifecycle.Event.ON_CREATE, Lifecycle.Event.ON_START, Lifecycle.Event.ON_STOP,
            Lifecycle.Event.ON_START, Lifecycle.Event.ON_STOP, Lifecycle.Event.ON_DESTROY), events)
    }

    @Test
    fun theTabBarSwitchesTabs() {
        val activity = screen()
        val bar = LottieBottomNavBar(activity)
        activity.setContentView(bar)
        val clicked = mutableListOf<Int>()
        // The listener records the tapped id and selects index 1 for tab_user and 0 otherwise, so
        // a tap moves the selection.
        bar.setMenus(
            arrayOf(
                LottieBottomNavBar.Menu(R.id.tab_personality, R.drawable.bg_bot_tab_discover, "/hometab", "hometab/light/light_personality.json", "hometab/dark/dark_personality.json"),
                LottieBottomNavBar.Menu(R.id.tab_user, R.drawable.bg_bot_tab_user, "/hometab", "hometab/light/light_user.json", "hometab/dark/dark_user.json"),
            ),
            clickListener = { clicked += it.id; bar.selectMenu(if (it.id == R.id.tab_user) 1 else 0) },
        )
        // The build does not pack src/main/assets into the resources Robolectric reads yet: a
        // missing animation is reported here instead of thrown.
        bar.children.filterIsInstance<LottieAnimationView>().forEach { it.setFailureListener { } }
        ShadowLooper.idleMainLooper()
        // The first tab is selected: its icon gives way to its animation.
        assertEquals(0f, bar.findViewById<View>(R.id.tab_personality).alpha)

        // After this tap tab_user's icon is hidden (alpha 0) for its animation, and
        // tab_personality's icon is back at alpha 1.
        bar.findViewById<View>(R.id.tab_user).performClick()
        assertEquals(listOf(R.id.tab_user), clicked)
        assertEquals(0f, bar.findViewById<View>(R.id.tab_user).alpha)
        assertEquals(1f, bar.findViewById<View>(R.id.tab_personality).alpha)
        // Selecting the shown tab again changes nothing.
        assertFalse(bar.selectMenu(1))
    }

    @Test
    fun settingTheTabsAgainReplacesThemAndSelectsTheFirst() {
        val activity = screen()
        val bar = LottieBottomNavBar(activity)
        activity.setContentView(bar)
        val menus = arrayOf(
            LottieBottomNavBar.Menu(R.id.tab_personality, R.drawable.bg_bot_tab_discover, "/hometab", "hometab/light/light_personality.json", "hometab/dark/dark_personality.json"),
            LottieBottomNavBar.Menu(R.id.tab_user, R.drawable.bg_bot_tab_user, "/hometab", "hometab/light/light_user.json", "hometab/dark/dark_user.json"),
        )
        bar.setMenus(menus, clickListener = {})
        bar.setMenus(menus, clickListener = {})
        // Two menus make 4 children, so the second call replaced the first call's views rather
        // than adding to them.
        assertEquals(4, bar.childCount)
        // The first tab is selected again after the reset, so its icon is hidden.
        assertEquals(0f, bar.findViewById<View>(R.id.tab_personality).alpha)
    }

    @Test
    fun thePeekContainersChildrenGetTouches() {
        val container = PeekContainerView(screen())
        val touched = mutableListOf<Int>()
        container.addView(View(app).apply { setOnTouchListener { _, e -> touched += e.action; true } })
        // Measured and laid out at 100×100 by hand, because the container is not on a screen, so
        // that the child has bounds to hit.
        container.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY))
        container.layout(0, 0, 100, 100)
        // With no peekHeight set, a down at (10, 50) goes to the child rather than being taken by
        // the container.
        container.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10f, 50f, 0))
        assertEquals(listOf(MotionEvent.ACTION_DOWN), touched)
    }

    /** A peek container with a 50 px strip, as a screen's content. */
    private fun peekContainerOnScreen(): PeekContainerView {
        val activity = screen()
        // A 50 px peek strip; idling after setContentView lets the container lay out on the
        // screen.
        val container = PeekContainerView(activity).apply { peekHeight = 50 }
        activity.setContentView(container)
        ShadowLooper.idleMainLooper()
        return container
    }

    @Test
    fun aPeekDragFollowsTheFingerFromItsFirstMove() {
        val container = peekContainerOnScreen()
        // A down at y=30 and a move to y=35 shift translationY by exactly 5, so none of the first
        // move is swallowed before the drag starts.
        container.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10f, 30f, 0))
        container.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10f, 35f, 0))
        assertEquals(5f, container.translationY)
    }

    @Test
    fun aQuickTapInThePeekStripDoesNotMakeTheNextTouchDrag() {
        val container = peekContainerOnScreen()
        // A down and an up at y=30, 20 ms apart, form a quick tap. The next gesture starts at
        // y=80, and after 100 ms of idling its 10 px move must leave translationY at 0.
        container.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10f, 30f, 0))
        container.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10f, 30f, 0))
        container.dispatchTouchEvent(MotionEvent.obtain(50, 50, MotionEvent.ACTION_DOWN, 10f, 80f, 0))
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        container.dispatchTouchEvent(MotionEvent.obtain(50, 150, MotionEvent.ACTION_MOVE, 10f, 90f, 0))
        assertEquals(0f, container.translationY)
    }
}
