/*
 * A test screen for a JavaScript bridge web view. onCreate sets the layout, then setupWebView
 * loads a bundled demo page, sends a first message to the page's functionInJs handler and wires up
 * two buttons. One button sends another stamped message to the page and toasts the page's reply;
 * the other sends the web view to an external site. The page can call back into native code
 * through the registered toast handler.
 */
package pdb.app.common.web;

import android.os.Bundle;
import android.view.View;

import com.smallbuer.jsbridge.core.BridgeWebView;

import pdb.app.base.toast.AppToast;
import pdb.app.base.toast.AppToastExtensionsKt;
import pdb.app.base.ui.BaseActivity;
import pdb.app.common.R;
import pdb.app.common.R;
import pdb.app.common.databinding.ActivityTestWebBridgeBinding;

import unnamed.ExtensionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class WebBridgeTestActivity extends BaseActivity {
    public WebBridgeTestActivity() {
        super();
        // Points at a page bundled in the app's assets.
        demoUrl = "file:///android_asset/demo.html";
    }

    public final static void showToast(String data) {
        AppToast.Companion companion = AppToast.Companion;
        Intrinsics.checkNotNullExpressionValue(data, "data");
        AppToastExtensionsKt.showSuccessTextToast(companion, data);
    }

    public final static void sendNativeParamToJs(BridgeWebView bridgeWebView, View v) {
        bridgeWebView.callHandler("functionInJs", "我是原生传递的参数 " + ExtensionsKt.stamp(), s -> showJsMessage(s));
    }

    public final static void showJsMessage(String data) {
        AppToast.Companion companion = AppToast.Companion;
        Intrinsics.checkNotNullExpressionValue(data, "data");
        AppToastExtensionsKt.showSuccessTextToast(companion, data);
    }

    public final static void loadBaiduPage(BridgeWebView bridgeWebView, View v) {
        bridgeWebView.loadUrl("https://www.baidu.com");
    }

    public final String demoUrl;

    public final void setupWebView() {
        final ActivityTestWebBridgeBinding binding =
                ActivityTestWebBridgeBinding.bind(findViewById(R.id.root));
        Intrinsics.checkNotNullExpressionValue(binding, "bind(findViewById(R.id.root))");
        final BridgeWebView bridgeWebView = findViewById(R.id.bridgeWebview);
        bridgeWebView.loadUrl(demoUrl);
        // The page's reply to this first message is shown as a toast.
        bridgeWebView.callHandler("functionInJs", "初始传参 " + ExtensionsKt.stamp(), s -> showToast(s));

        binding.btnNativeToJsBridgeWebView.setOnClickListener(v -> sendNativeParamToJs(bridgeWebView, v));
        binding.btnTestShouldIntercept.setOnClickListener(v -> loadBaiduPage(bridgeWebView, v));
        // Registers the handler under the name toast, which page scripts use to call into
        // ToastCallHandler.
        bridgeWebView.registerHandler("toast", new ToastCallHandler());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be in place before setupWebView runs, because its findViewById lookups
        // would otherwise find nothing.
        setContentView(R.layout.activity_test_web_bridge);
        setupWebView();
    }
}
