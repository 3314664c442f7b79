/*
 * Opens PDBHybirdActivity the way the app does: PDBHybirdActivity.open starts it from a plain
 * caller activity, and the test replays the captured intent. It then talks to the activity's
 * BridgeWebView as a page would. callFromPage passes a JSON message to the send method of the
 * JavaScript interface registered as NativeBridge. The tests read the reply from the web view's
 * last evaluated script or from the next started activity.
 */
package pdb.app.common.web

import android.content.Intent
import android.os.Looper
import android.app.Activity
import android.view.View
import android.widget.ImageButton
import com.smallbuer.jsbridge.core.BridgeWebView
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pdb.app.testing.createManifestProviders
import pdb.app.common.R

@RunWith(RobolectricTestRunner::class)
class PDBHybirdActivityTest {

    private fun open(url: String): Pair<PDBHybirdActivity, BridgeWebView> {
        createManifestProviders()
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        PDBHybirdActivity.open(caller, url)
        val intent: Intent = shadowOf(caller).nextStartedActivity
        // Building from the captured intent keeps whatever open put into it, including the url to
        // load.
        val activity = Robolectric.buildActivity(PDBHybirdActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return activity to activity.findViewById(R.id.bridgeWebView)
    }

    /** What the page's bridge script sends: a call of the native handler [name]. */
    private fun callFromPage(webView: BridgeWebView, name: String, data: JSONObject, callbackId: String? = null) {
        val bridge = shadowOf(webView).getJavascriptInterface("NativeBridge")
        // The data goes in as a JSON string nested inside the message, not as a nested object.
        val message = JSONObject().put("handlerName", name).put("data", data.toString())
        if (callbackId != null) message.put("callbackId", callbackId)
        // Robolectric hands back the interface as a plain Object, so send is found and called by
        // reflection.
        bridge.javaClass.getMethod("send", String::class.java).apply { isAccessible = true }.invoke(bridge, message.toString())
        // Idling runs any work the handler posted to the main looper before the test reads
        // results.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun thePageLoadsAndItsBridgeCallsReachTheApp() {
        val (activity, webView) = open("https://web.example/bubble")
        assertEquals("https://web.example/bubble", shadowOf(webView).lastLoadedUrl)

        callFromPage(webView, "PDBHybrid", JSONObject().put("type", "pdb_get_device_info"), callbackId = "js_1")
        val answer = shadowOf(webView).lastEvaluatedJavascript
        // The reply must carry the caller's callbackId as responseId and the device info type.
        assertTrue(answer, answer.contains("\"responseId\":\"js_1\"") && answer.contains("pdb_device_info"))

        callFromPage(
            webView, "PDBHybrid",
            JSONObject().put("type", "pdb_route").put("payload", JSONObject().put("routerUrl", "pdb://pdb/user/u42"))
        )
        // The route may start its activity from the hybrid activity or from the application, so
        // both are checked.
        val routed = shadowOf(activity).nextStartedActivity ?: shadowOf(activity.application).nextStartedActivity
        assertEquals("u42", routed.getStringExtra("id"))
    }

    @Test
    fun theTopBarsBackIconClosesThePage() {
        val (activity, _) = open("https://web.example/bubble")
        val back = activity.findViewById<View>(pdb.app.base.R.id.nav_back)
        assertTrue("the back control shows an icon", (back as? ImageButton)?.drawable != null)
        back.performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aCallForAnotherHandlerIsNotAnswered() {
        val (_, webView) = open("https://web.example/plane")
        callFromPage(webView, "unknownHandler", JSONObject().put("type", "pdb_get_device_info"), callbackId = "js_2")
        val answer = shadowOf(webView).lastEvaluatedJavascript.orEmpty()
        // Only the PDBHybrid handler answers, so a message for another name leaves no evaluated
        // script mentioning its callbackId.
        assertTrue(answer, !answer.contains("js_2"))
    }
}
