/*
 * Wraps the LinearLayout root of the action_sheet_base layout so callers can reach it through the
 * ViewBinding interface; no child views are exposed.
 */
package pdb.app.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import pdb.app.base.R;

public final class ActionSheetBaseBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  public ActionSheetBaseBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActionSheetBaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActionSheetBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false makes inflate return the layout root itself, while a
    // non-null parent still supplies its layout params. Attaching is done by hand below, so a true
    // attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.action_sheet_base, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActionSheetBaseBinding bind(@NonNull View rootView) {
    // Rejects a null root up front; casting null would otherwise succeed and yield a binding that
    // holds null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ActionSheetBaseBinding((LinearLayout) rootView);
  }
}
