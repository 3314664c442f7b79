/*
 * Wraps a layout whose LinearLayout root contains one more LinearLayout, btnExtend. The inflate
 * methods finish in bind, and bind fails with the child's resource name if btnExtend cannot be
 * found.
 */
package pdb.app.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pdb.app.chat.R;

public final class ViewChatActiveExtendBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout btnExtend;

  public ViewChatActiveExtendBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout btnExtend) {
    this.rootView = rootView;
    this.btnExtend = btnExtend;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewChatActiveExtendBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewChatActiveExtendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is never attached during inflation; attaching, when asked, is done afterwards with
    // addView.
    View root = inflater.inflate(R.layout.view_chat_active_extend, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewChatActiveExtendBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.btnExtend;
      LinearLayout btnExtend = ViewBindings.findChildViewById(rootView, id);
      if (btnExtend == null) {
        // With only one view to find, any failure here always names btnExtend.
        break missingId;
      }

      // Both the root and the child are typed as LinearLayout, and the root cast fails for any
      // other root class.
      return new ViewChatActiveExtendBinding((LinearLayout) rootView, btnExtend);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
