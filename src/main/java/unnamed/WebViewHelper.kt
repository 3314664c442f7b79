/*
 * Sets up a BridgeWebView to load one page, keeps a StateLayout in step with the load, and answers
 * JavaScript messages sent through the "PDBHybrid" handler. Load events from the WebLoadListener
 * move the layout between LOADING, ERROR and NONE. File choosing is passed to the hosting
 * activity. Each bridge message is parsed into a JSBridgeMessage inside the lifecycle's coroutine
 * scope and switched on its type; replies go back only when the page supplied a response function.
 * The top-level buildNo and buildVersion are read only when device info is requested, so they need
 * values before pages ask.
 */
package unnamed

import android.webkit.WebView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.coroutineScope
import com.smallbuer.jsbridge.core.BridgeWebView
import com.smallbuer.jsbridge.core.WebLoadListener
import kotlinx.coroutines.launch
import pdb.app.base.R
import pdb.app.base.router.Router
import pdb.app.base.toast.AppToast
import pdb.app.base.toast.VibratorHelper
import pdb.app.base.toast.showErrorToast
import pdb.app.base.ui.BaseActivity
import pdb.app.base.web.AlertButton
import pdb.app.base.web.JSBridgeMessage
import pdb.app.base.wigets.StateLayout

/**
 * Mutable global sent to pages in the device info reply; 0 until assigned.
 */
var buildNo: Int = 0
/**
 * Mutable global sent alongside buildNo in the device info reply.
 */
var buildVersion: String = ""
/**
 * Every callback is optional; when one is null, the events or messages that would call it are
 * dropped.
 */
fun initBridgeWebView(
    lifecycle: Lifecycle,
    bridgeWebView: BridgeWebView,
    stateLayout: StateLayout,
    url: String,
    xDeviceId: String,
    onPageFinished: (() -> Unit)? = null,
    onProgress: ((pg: Int) -> Unit)? = null,
    onTitle: ((title:String) -> Unit)? = null,
    onUiConfig: ((config: WebUiConfig) -> Unit)? = null,
    onSaveImage: ((SaveImageData) -> Unit)? = null
) {
    // The layout shows loading before any request, and retry always reloads the original url, even
    // after in-page navigation.
    stateLayout.currentState = LoadState.LOADING
    stateLayout.onErrorRetryClick = {
        bridgeWebView.loadUrl(url)
    }
    // Returns false when no activity is found, when the activity is not a FileChooserHost, or when
    // perform throws (an error toast is shown then); otherwise returns true.
    bridgeWebView.setFileChooserCallback {   chooserCallback ->
        val activity = bridgeWebView.context.getActivity() ?: return@setFileChooserCallback false
        if (activity !is FileChooserHost) {
            return@setFileChooserCallback false
        }

        // The activity receives the callback before perform runs, so it holds the callback even if
        // perform fails.
        activity.setFileChooserCall(chooserCallback)
        return@setFileChooserCallback runCatching { chooserCallback.perform(activity) }.onFailure {
            AppToast.showErrorToast()
        }.isSuccess
    }
    bridgeWebView.setOnWebLoadListener(object : WebLoadListener {
        override fun onPageStarted(url: String) {
            // do nothing
        }

        override fun onLoadComplete() {
            onPageFinished?.invoke()
        }

        // Overridden URLs are not loaded here; they go to Router, and the layout is switched back
        // to loading.
        override fun onUrlOverride(url: String) {
            stateLayout.currentState = LoadState.LOADING
            Router.tryRoute(url, false, true, false)
        }

        override fun onTitleReceived(title: String) {
            onTitle?.invoke(title)
        }

        // Progress always reaches the caller, but the layout changes only while the page is
        // unfinished: 40 gives LOADING, and 100 gives NONE unless onError already set ERROR.
        override fun onProgressChanged(progress: Int) {
            onProgress?.invoke(progress)
            if (bridgeWebView.isPageFinished()) {
                return
            }
            if (progress<100) {
                stateLayout.currentState = LoadState.LOADING
            } else {
                if (stateLayout.currentState != LoadState.ERROR) {
                    stateLayout.currentState = LoadState.NONE
                }
            }
        }

        override fun onError() {
            stateLayout.currentState = LoadState.ERROR
        }

        override fun onSuccess() {
            stateLayout.currentState = LoadState.NONE
        }

    })
    bridgeWebView.loadUrl(url)
    // Null data is ignored. Messages are handled on the lifecycle's coroutine scope, so handling
    // is cancelled with that lifecycle, and unknown types fall through without effect.
    bridgeWebView.registerHandler("PDBHybrid") { context, data, function ->
        data ?: return@registerHandler
        lifecycle.coroutineScope.launch {
            val message = JsonParser.instance.fromJson(data, JSBridgeMessage::class.java)
            when (message.type) {
                "pdb_dialog" -> {
                    // A missing type, or a type other than loading or dismiss, does nothing.
                    val type = message.getPayload("type") as String? ?: return@launch
                    when (type) {
                        "loading" -> {
                            // Without content, the localized loading text is shown.
                            val dialog = message.getPayload("content") as String?
                                ?: appContext.getString(pdb.app.wording.R.string.loading)
                            val topActivity = ActivityTracker.getCurrentActivity()
                            // The block alert is shown only when the top activity is a
                            // BaseActivity; otherwise the message is dropped.
                            if (topActivity is BaseActivity) {
                                topActivity.showBlockAlert(dialog)
                            }
                        }

                        "dismiss" -> {
                            val topActivity = ActivityTracker.getCurrentActivity()
                            if (topActivity is BaseActivity) {
                                topActivity.hideBlockAlert()
                            }
                        }
                    }
                }

                "pdb_vibrate" -> {
                    // JSON numbers may arrive as decimals, so each is truncated through Double;
                    // for example 150.7 becomes 150. A missing or non-list payload skips
                    // vibration.
                    val timings = message.payload?.get("timings") as? List<Number>
                    timings?.let {
                        val longTimings = it.map { duration ->
                            duration.toDouble().toLong()
                        }.toLongArray()
                        VibratorHelper.vibratePattern(longTimings)
                    }
                }

                "pdb_get_device_info" -> {
                    // Without a response function no reply can be sent, so no info is gathered.
                    if (function == null) {
                        return@launch
                    }
                    // Falls back to "en" when no app language code is stored.
                    val language =
                        ConfigManager.getInstance().getString("AppLangCode", null) ?: "en"
                    val statusBarHeight = StatusBarUtils.getStatusBarHeight()
                    val topActivity = ActivityTracker.getCurrentActivity()
                    // 0 when the top activity is not a BaseActivity or has no nav bar height
                    // value.
                    val navBarHeight =
                        (topActivity as? BaseActivity)?.navBarHeight?.value ?: 0
                    val topBarHeight = appContext.resources.getDimensionPixelSize(
                        R.dimen.toolbar_height
                    )
                    val info = mapOf(
                        "deviceId" to xDeviceId,
                        "language" to language,
                        "statusBarHeight" to statusBarHeight,
                        "navBarHeight" to navBarHeight,
                        "appTopBarHeight" to topBarHeight,
                        "buildNo" to buildNo,
                        "buildVersion" to buildVersion
                    )
                    function.sendResponse(JSBridgeMessage("pdb_device_info", info))
                }

                "pdb_web_config" -> {
                    if (onUiConfig == null) {
                        return@launch
                    }
                    // Comparing with true treats a missing or null flag as false.
                    val disableShare = message.getPayload<Boolean>("disableShare") == true
                    val disableHeader = message.getPayload<Boolean>("disableHeader") == true
                    val disableFooter = message.getPayload<Boolean>("disableFooter") == true
                    val disableTitle = message.getPayload<Boolean>("disableTitle") == true
                    onUiConfig.invoke(
                        WebUiConfig(
                            disableShare,
                            disableHeader,
                            disableFooter,
                            disableTitle
                        )
                    )
                }

                "pdb_alert" -> {
                    // An alert without a string title is not shown. Buttons missing an id or text
                    // get empty strings.
                    val title = message.payload?.get("title") as? String ?: return@launch
                    val content = message.payload?.get("content") as? String
                    val alertButtons =
                        (message.payload?.get("buttons") as? List<Map<String, Any>>)?.map {
                            val id = it["id"] as? String ?: ""
                            val text = it["text"] as? String ?: ""
                            AlertButton(
                                id = id,
                                text = text
                            )
                        }
                    // Dialog actions use the hash of each button id as their int id, and the
                    // listener maps the clicked hash back to the first button with that hash. With
                    // no buttons the list is empty.
                    val actions = alertButtons?.map {
                        ActionDialog.Action(id = it.id.hashCode(), text = it.text)
                    } ?: listOf()

                    // With no context no dialog is created, but buttons were already parsed.
                    if (context== null) {
                        return@launch
                    }
                    ActionDialog(
                        context,
                        title = title,
                        content = content,
                        listener = {
                            if (function == null) {
                                return@ActionDialog
                            }
                            val buttonId =
                                alertButtons?.find { b -> b.id.hashCode() == it.id }?.id
                                    ?: ""
                            val buttonLoc = mapOf(
                                "buttonId" to buttonId
                            )
                            function.sendResponse(
                                JSBridgeMessage(
                                    message.callback?.actionType
                                        ?: "pdb_alert_confirm",
                                    buttonLoc
                                )
                            )
                        }).addActions(actions, actions.size <= 2).show()
                }

                "pdb_route" -> {
                    // A missing or non-string routerUrl is ignored; otherwise Router's default
                    // flags apply.
                    val routerUrl = message.payload?.get("routerUrl") as? String
                    if (routerUrl != null) {
                        Router.tryRoute(routerUrl)
                    }
                }

                "pdb_toast" -> {
                    val title = message.payload?.get("title") as? String
                    val content = message.payload?.get("content") as? String
                    val type = message.payload?.get("type")
                    val jumpUrl = message.payload?.get("jumpUrl") as? String
                    // The local message shadows the bridge message. Title wins over content. For
                    // example, a null title with content "Saved" shows "Saved" with no subtext,
                    // and a title "Done" with content "Saved" shows "Saved" as subtext.
                    val message = if (title == null) {
                        content
                    } else {
                        title
                    }
                    // Nothing is shown when both title and content are missing.
                    if (message == null) {
                        return@launch
                    }
                    val toast = AppToast.create()
                    toast.setText(message)
                    toast.setSubtext(if (message == content) null else content)
                    // Any other type, including null, leaves the toast without an icon.
                    if (type=="success") {
                        toast.setIconRes(pdb.app.base.R.drawable.ic_done)
                    } else if (type=="error") {
                        toast.setIconRes(pdb.app.base.R.drawable.ic_error)
                    } else if (type=="warning") {
                        toast.setIconRes(pdb.app.base.R.drawable.ic_warning)
                    }
                    jumpUrl?.let {
                        toast.setUrl(jumpUrl)
                    }
                    toast.showIfEnabled()
                }

                "save_image_to_album" -> {
                    // The key is read as "mineType" exactly as spelled. Missing values or a
                    // non-string value stop handling before the callback runs.
                    val mineType = message.getPayload("mineType") as String?
                    val base64 = message.getPayload("base64") as String?
                    if (onSaveImage == null) {
                        return@launch
                    }
                    // All three of onSaveImage, mineType and base64 must be non-null before
                    // anything is saved or acknowledged.
                    if (mineType == null) {
                        return@launch
                    }
                    if (base64 == null) {
                        return@launch
                    }
                    onSaveImage.invoke(SaveImageData(mineType,base64))
                    // The acknowledgement has no payload and is sent after onSaveImage returns.
                    // Its type is the page's callback action type when given, else
                    // "save_image_to_album_callback".
                    if (function != null) {
                        function.sendResponse(JSBridgeMessage(
                            message.callback?.actionType ?: "save_image_to_album_callback",
                            null
                        ))
                    }
                }
            }
        }
    }
}

/**
 * Any load in progress is stopped first. The current url is then loaded again; when url is null,
 * only the stop happens.
 */
fun WebView.reload() {
    stopLoading()
    url?.let { loadUrl(it) }
}
