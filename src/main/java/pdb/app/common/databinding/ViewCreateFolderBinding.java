/*
 * Holds typed references to the views of the view_create_folder layout, whose root is a
 * LinearLayout containing one required text view, tvDesc. The inflate overloads inflate that
 * layout and pass it to bind, which casts the root and looks up tvDesc. The root is stored twice,
 * as root and as rootView, so both fields always refer to the same object.
 */
package pdb.app.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pdb.app.base.wigets.PBDTextView;
import pdb.app.common.R;

public final class ViewCreateFolderBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  /**
   * Holds the same LinearLayout as root, because bind passes the one cast object for both
   * parameters.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final PBDTextView tvDesc;

  public ViewCreateFolderBinding(@NonNull LinearLayout root, @NonNull LinearLayout rootView,
      @NonNull PBDTextView tvDesc) {
    this.root = root;
    this.rootView = rootView;
    this.tvDesc = tvDesc;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ViewCreateFolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCreateFolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach stays false here and addView below does the attaching, so attachToParent true
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.view_create_folder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCreateFolderBinding bind(@NonNull View rootView) {
    // The cast runs before any lookup, so a root that is not a LinearLayout throws
    // ClassCastException before tvDesc is checked.
    LinearLayout rootView_ = (LinearLayout) rootView;

    int id;
    missingId: {
      // tvDesc is the only child looked up. If it is absent, id still holds R.id.tvDesc and the
      // error below names it.
      id = R.id.tvDesc;
      PBDTextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      return new ViewCreateFolderBinding(rootView_, rootView_, tvDesc);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
