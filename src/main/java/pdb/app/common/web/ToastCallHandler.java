package pdb.app.common.web;

import android.content.Context;

import pdb.app.base.toast.AppToast;
import pdb.app.base.toast.AppToastExtensionsKt;

import unnamed.BridgeCallback;
import unnamed.ExtensionsKt;
import unnamed.JSCallbackFunction;

public final class ToastCallHandler extends BridgeCallback {
    @Override
    public void handle(Context context, String data, JSCallbackFunction function) {
        // The callback is optional. When present, it is answered before the toast shows, and null
        // data shows an empty toast.
        if (function != null) {
            function.onCallBack("Call from native " + ExtensionsKt.stamp());
        }
        AppToastExtensionsKt.showSuccessTextToast(AppToast.Companion, data != null ? data : "");
    }
}
