/*
 * Gives typed access to the view_alert_block layout, whose LinearLayout root must hold one
 * PBDTextView with id tvContent. Both inflate overloads pass into bind, which does the lookup and
 * the cast.
 */
package pdb.app.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pdb.app.base.R;
import pdb.app.base.wigets.PBDTextView;

public final class ViewAlertBlockBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Taken from id tvContent; the field name drops the tv prefix.
   */
  @NonNull
  public final PBDTextView content;

  public ViewAlertBlockBinding(@NonNull LinearLayout rootView, @NonNull PBDTextView content) {
    this.rootView = rootView;
    this.content = content;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAlertBlockBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent supplies layout params during inflation. It must be non-null when attachToParent is
   * true, because addView is then called on it.
   */
  @NonNull
  public static ViewAlertBlockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_alert_block, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAlertBlockBinding bind(@NonNull View rootView) {
    // A missing required child is reported by its resource name.
    int id;
    missingId: {
      id = R.id.tvContent;
      PBDTextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      // The cast runs only after the lookup succeeds. A root that is not a LinearLayout therefore
      // throws ClassCastException instead of the missing-view message.
      return new ViewAlertBlockBinding((LinearLayout) rootView, content);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
