package unnamed

import android.annotation.SuppressLint
import android.webkit.WebView
import com.smallbuer.jsbridge.core.CallBackFunction
import com.smallbuer.jsbridge.core.FileChooserCall
import pdb.app.base.web.JSBridgeMessage

/** An activity that answers a page's file pick; it keeps the call until the picker returns. */
interface FileChooserHost {
    fun setFileChooserCall(fileChooserCall: FileChooserCall)
}

/** An image a page asked to save: its MIME type and base64 bytes. */
class SaveImageData(val mimeType: String, val base64: String) {
    /** The image as a data URL, which Glide loads. */
    val url: String get() = "data:$mimeType;base64,$base64"

    /** File extension from the MIME type: "image/png" gives "png", "image/jpeg" gives "jpg". */
    val extension: String
        get() = when (val sub = mimeType.substringAfter('/', "png").lowercase()) {
            "jpeg" -> "jpg"
            else -> sub
        }

    fun imageUrl(): String = url

    fun extension(): String = extension
}

/** What a page asked of the screen around it (pdb_web_config). */
data class WebUiConfig(
    val disableShare: Boolean,
    val disableHeader: Boolean,
    val disableFooter: Boolean,
    val disableTitle: Boolean,
) {
    fun isFullScreen(): Boolean = disableShare
    fun isTopBarTransparent(): Boolean = disableHeader
    fun shouldHideTopBar(): Boolean = disableHeader
    fun isBottomBarHidden(): Boolean = disableFooter
    fun isTitleHidden(): Boolean = disableTitle
}

/** Answers a page's bridge call with [message] as JSON. */
fun CallBackFunction.sendResponse(message: JSBridgeMessage) {
    onCallBack(JsonParser.instance().toJson(message))
}

/** Web view set-up shared by the in-app browser and the hybrid page; WebPageLoader names it too. */
object WebUtils {

    /** The device info pages get as deviceId: the X-Device header the API requests carry. */
    val xDeviceId: String get() = LanguageConstants.deviceInfoMap

    fun defaultOptions(): String = xDeviceId

    /** Enables the storage pages need, then runs [init], which loads the page. */
    @SuppressLint("SetJavaScriptEnabled")
    fun bindWebView(webView: WebView, url: String, init: () -> Unit) {
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        Logger.d("Web") { "bind $url" }
        init()
    }

    fun prepare(webView: WebView, url: String, init: () -> Unit) = bindWebView(webView, url, init)
}

typealias WebPageLoader = WebUtils
