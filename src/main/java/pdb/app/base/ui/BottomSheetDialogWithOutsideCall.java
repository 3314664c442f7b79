/*
 * Bottom sheet dialog that tells an optional SheetCallback when it is cancelled and lets that
 * callback block dismissal by the back button.
 */
package pdb.app.base.ui;

import android.content.Context;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import unnamed.SheetCallback;
import kotlin.jvm.internal.Intrinsics;


public class BottomSheetDialogWithOutsideCall extends BottomSheetDialog {

  public final boolean cancelable;
  public SheetCallback cancelCallback;

  public BottomSheetDialogWithOutsideCall(Context context, int theme,
      boolean canceledOnTouchOutside, boolean cancelable,
      SheetCallback cancelCallback) {
    super(context, theme);
    this.cancelable = cancelable;
    this.cancelCallback = cancelCallback;
    this.setCancelable(cancelable);
    this.setCanceledOnTouchOutside(canceledOnTouchOutside);
  }

  public void cancel() {
    // The callback runs before the dialog cancels. The reference is then cleared, so later cancel
    // or dismiss calls do not reach it.
    SheetCallback callback = this.cancelCallback;
    if (callback != null) {
      callback.onCancel();
    }

    super.cancel();
    this.cancelCallback = null;
  }

  public void dismiss() {
    super.dismiss();
    this.cancelCallback = null;
  }

  public void onBackPressed() {
    // A non-cancelable dialog ignores back entirely; otherwise back closes it unless a callback is
    // set and canDismissOnBack returns false.
    if (this.cancelable) {
      SheetCallback callback = this.cancelCallback;
      byte allowBack;
      if (callback == null || callback != null && callback.canDismissOnBack()) {
        allowBack = 1;
      } else {
        allowBack = 0;
      }

      if (allowBack != 0) {
        super.onBackPressed();
      }
    }

  }
}
