// Stand-in for com.smallbuer:jsbridge (not served by Maven Central), written from the app's callers;
// it is not the library's code. A WebView that keeps named native handlers: the page calls one with
// window.WebViewJavascriptBridge.callHandler(name, data, callback), and callHandler() calls a
// function the page registered with window.WebViewJavascriptBridge.registerHandler(name, fn).
// Page and native talk through the @JavascriptInterface object "NativeBridge".
package com.smallbuer.jsbridge.core

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.webkit.JavascriptInterface
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import org.json.JSONObject
import java.util.concurrent.atomic.AtomicInteger

/** A native handler the page can call. */
fun interface BridgeHandler {
    fun handle(context: Context, data: String?, function: CallBackFunction)
}

/** Sends a handler's answer back to the page. */
fun interface CallBackFunction {
    fun onCallBack(data: String?)
}

/** Gets the page's answer to callHandler. */
fun interface OnBridgeCallback {
    fun onCallBack(data: String?)
}

/** Loading events of the page. */
interface WebLoadListener {
    fun onPageStarted(url: String)
    fun onLoadComplete()

    /** A link the WebView does not open itself (any scheme but http and https). */
    fun onUrlOverride(url: String)
    fun onTitleReceived(title: String)
    fun onProgressChanged(progress: Int)
    fun onError()

    /** The page finished without a main-frame error. */
    fun onSuccess()
}

/** A file pick the page asked for; perform() starts the picker, whose result goes to valueCallback(). */
class FileChooserCall(
    val callback: ValueCallback<Array<Uri>>,
    private val params: WebChromeClient.FileChooserParams,
) {
    fun valueCallback(): ValueCallback<Array<Uri>> = callback

    fun perform(activity: Activity) {
        activity.startActivityForResult(params.createIntent(), REQUEST_CODE)
    }

    companion object {
        const val REQUEST_CODE = 1994
    }
}

@SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
class BridgeWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    WebView(context, attrs, defStyleAttr) {

    private val handlers = HashMap<String, BridgeHandler>()
    private val pendingCallbacks = HashMap<String, OnBridgeCallback>()
    private val nextCallbackId = AtomicInteger()
    private val mainHandler = Handler(Looper.getMainLooper())
    private var loadListener: WebLoadListener? = null
    private var fileChooserCallback: ((FileChooserCall) -> Boolean)? = null
    private var pageFinished = false
    private var loadFailed = false

    init {
        settings.javaScriptEnabled = true
        addJavascriptInterface(NativeBridge(), "NativeBridge")
        webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                pageFinished = false
                loadFailed = false
                loadListener?.onPageStarted(url)
            }

            override fun onPageFinished(view: WebView, url: String) {
                pageFinished = true
                view.evaluateJavascript(BRIDGE_SCRIPT, null)
                loadListener?.onLoadComplete()
                if (!loadFailed) loadListener?.onSuccess()
            }

            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                val scheme = request.url.scheme
                if (scheme == "http" || scheme == "https") return false
                loadListener?.onUrlOverride(request.url.toString())
                return true
            }

            override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
                if (request.isForMainFrame) {
                    loadFailed = true
                    loadListener?.onError()
                }
            }
        }
        webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                loadListener?.onProgressChanged(newProgress)
            }

            override fun onReceivedTitle(view: WebView, title: String?) {
                loadListener?.onTitleReceived(title.orEmpty())
            }

            override fun onShowFileChooser(
                webView: WebView,
                filePathCallback: ValueCallback<Array<Uri>>,
                fileChooserParams: FileChooserParams,
            ): Boolean = fileChooserCallback?.invoke(FileChooserCall(filePathCallback, fileChooserParams)) ?: false
        }
    }

    /** Registers [handler] under [name]; a later one with the same name replaces it. */
    fun registerHandler(name: String, handler: BridgeHandler) {
        handlers[name] = handler
    }

    /** Calls the page's handler [name] with [data]; its answer goes to [callback]. */
    fun callHandler(name: String, data: String?, callback: OnBridgeCallback?) {
        val callbackId = callback?.let { "native_${nextCallbackId.incrementAndGet()}".also { id -> pendingCallbacks[id] = it } }
        val message = JSONObject().put("handlerName", name).put("data", data ?: JSONObject.NULL)
        if (callbackId != null) message.put("callbackId", callbackId)
        evaluateJavascript("window.WebViewJavascriptBridge && window.WebViewJavascriptBridge._handleMessageFromNative($message);", null)
    }

    fun setOnWebLoadListener(listener: WebLoadListener?) {
        loadListener = listener
    }

    /** [callback] returns whether it took the file pick. */
    fun setFileChooserCallback(callback: ((FileChooserCall) -> Boolean)?) {
        fileChooserCallback = callback
    }

    /** True from the end of a page load until the next page starts. */
    fun isPageFinished(): Boolean = pageFinished

    private inner class NativeBridge {
        /** The page calls a native handler. */
        @JavascriptInterface
        fun send(message: String) {
            mainHandler.post { dispatch(JSONObject(message)) }
        }

        /** The page answers a callHandler call. */
        @JavascriptInterface
        fun response(callbackId: String, data: String?) {
            mainHandler.post { pendingCallbacks.remove(callbackId)?.onCallBack(data) }
        }
    }

    private fun dispatch(message: JSONObject) {
        val name = message.optString("handlerName")
        val data = if (message.isNull("data")) null else message.optString("data")
        val callbackId = if (message.isNull("callbackId")) null else message.optString("callbackId")
        val reply = CallBackFunction { answer ->
            if (callbackId != null) {
                val response = JSONObject().put("responseId", callbackId).put("responseData", answer ?: JSONObject.NULL)
                evaluateJavascript("window.WebViewJavascriptBridge && window.WebViewJavascriptBridge._handleMessageFromNative($response);", null)
            }
        }
        handlers[name]?.handle(context, data, reply)
    }

    private companion object {
        /** The page side: calls to native and handlers native can call. */
        const val BRIDGE_SCRIPT = """
(function() {
  if (window.WebViewJavascriptBridge) return;
  var handlers = {}, callbacks = {}, seq = 0;
  window.WebViewJavascriptBridge = {
    registerHandler: function(name, fn) { handlers[name] = fn; },
    callHandler: function(name, data, callback) {
      var message = { handlerName: name, data: data === undefined ? null : data };
      if (callback) { var id = 'js_' + (++seq); callbacks[id] = callback; message.callbackId = id; }
      NativeBridge.send(JSON.stringify(message));
    },
    _handleMessageFromNative: function(message) {
      if (message.responseId) {
        var callback = callbacks[message.responseId];
        delete callbacks[message.responseId];
        if (callback) callback(message.responseData);
        return;
      }
      var handler = handlers[message.handlerName];
      if (!handler) return;
      handler(message.data, function(answer) {
        if (message.callbackId) NativeBridge.response(message.callbackId, answer === undefined ? null : String(answer));
      });
    }
  };
  document.dispatchEvent(new Event('WebViewJavascriptBridgeReady'));
})();"""
    }
}
