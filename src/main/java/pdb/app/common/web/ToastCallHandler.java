/*
 * Handles a JavaScript bridge call: it answers the caller with a fixed text plus a stamp, then
 * shows the data that was sent as a success toast.
 */
package pdb.app.common.web;

import android.content.Context;

import com.smallbuer.jsbridge.core.BridgeHandler;
import com.smallbuer.jsbridge.core.CallBackFunction;

import pdb.app.base.toast.AppToast;
import pdb.app.base.toast.AppToastExtensionsKt;

import unnamed.ExtensionsKt;

public final class ToastCallHandler implements BridgeHandler {
    @Override
    public void handle(Context context, String data, CallBackFunction function) {
        if (function != null) {
            function.onCallBack("Call from native " + ExtensionsKt.stamp());
        }
        // A null payload is shown as an empty toast instead of failing.
        AppToastExtensionsKt.showSuccessTextToast(AppToast.Companion, data != null ? data : "");
    }
}
