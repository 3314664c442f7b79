package unnamed

import androidx.annotation.StringRes
import pdb.app.base.toast.AppToast
import pdb.app.base.toast.showTextToast

/** A plain text toast of a string resource (also named ToastUtils). */
object ToastHelper {
    @JvmStatic
    fun show(@StringRes textRes: Int) {
        AppToast.showTextToast(appContext.getString(textRes))
    }
}

typealias ToastUtils = ToastHelper

/** Shows the string resource [textRes] as a text toast. */
fun alert(@StringRes textRes: Int) = ToastHelper.show(textRes)
