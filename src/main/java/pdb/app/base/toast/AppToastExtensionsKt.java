/*
 * Extensions on AppToast.Companion that each start a toast with newToast, optionally set an icon,
 * set text and show it at once. The error, success and warning variants differ only in the
 * drawable they set. The text comes either from a string resource or from a string the caller
 * passes.
 */
package pdb.app.base.toast;

import androidx.annotation.StringRes;

import pdb.app.base.R;
import pdb.app.base.R;

import kotlin.jvm.internal.Intrinsics;

public final class AppToastExtensionsKt {

  public static final void showErrorToast(AppToast.Companion companion) {
    Intrinsics.checkNotNullParameter(companion, "<this>");
    // The error message resource is fixed here; showErrorTextToast takes custom text instead.
    companion.newToast().setIconRes(R.drawable.ic_error).setTextRes(R.string.common_error_state).show();
  }

  public static final void showErrorTextToast(AppToast.Companion companion, String text) {
    Intrinsics.checkNotNullParameter(companion, "<this>");
    Intrinsics.checkNotNullParameter(text, "text");
    companion.newToast().setIconRes(R.drawable.ic_error).setText(text).show();
  }

  public static final void showSuccessToast(AppToast.Companion companion, @StringRes int textRes) {
    Intrinsics.checkNotNullParameter(companion, "<this>");
    // textRes must be a string resource id.
    companion.newToast().setIconRes(R.drawable.ic_done).setTextRes(textRes).show();
  }

  public static final void showSuccessTextToast(AppToast.Companion companion, String text) {
    Intrinsics.checkNotNullParameter(companion, "<this>");
    Intrinsics.checkNotNullParameter(text, "text");
    companion.newToast().setIconRes(R.drawable.ic_done).setText(text).show();
  }

  /**
   * A plain toast with no icon.
   */
  public static final void showTextToast(AppToast.Companion companion, String text) {
    Intrinsics.checkNotNullParameter(companion, "<this>");
    Intrinsics.checkNotNullParameter(text, "text");
    companion.newToast().setText(text).show();
  }

  public static final void showWarningTextToast(AppToast.Companion companion, String text) {
    Intrinsics.checkNotNullParameter(companion, "<this>");
    Intrinsics.checkNotNullParameter(text, "text");
    companion.newToast().setIconRes(R.drawable.ic_warning).setText(text).show();
  }
}
