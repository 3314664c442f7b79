/*
 * Binds sheet_graduation_year: a LinearLayout root holding an AppTopBar and a Wheel3DView. Both
 * inflate methods delegate to bind. bind looks up the top bar and then the wheel, stopping with a
 * NullPointerException naming the first id it cannot find. The binding holds no state beyond these
 * three views.
 */
package pdb.app.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import pdb.app.base.wigets.AppTopBar;
import pdb.app.base.wigets.wheelview.Wheel3DView;
import pdb.app.user.R;

/** Binding for sheet_graduation_year. */
public final class SheetGraduationYearBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final AppTopBar appTopBar;

  @NonNull
  public final Wheel3DView wheelView;

  public SheetGraduationYearBinding(@NonNull LinearLayout root, @NonNull AppTopBar appTopBar, @NonNull Wheel3DView wheelView) {
    this.root = root;
    this.appTopBar = appTopBar;
    this.wheelView = wheelView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static SheetGraduationYearBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SheetGraduationYearBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so the inflater returns this root; attaching is a separate addView that
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.sheet_graduation_year, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SheetGraduationYearBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // appTopBar is checked before wheelView, so if both are absent the message names appTopBar.
      id = R.id.appTopBar;
      AppTopBar appTopBar = ViewBindings.findChildViewById(rootView, id);
      if (appTopBar == null) {
        break missingId;
      }

      id = R.id.wheelView;
      Wheel3DView wheelView = ViewBindings.findChildViewById(rootView, id);
      if (wheelView == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so a root that is not a LinearLayout throws
      // ClassCastException here.
      return new SheetGraduationYearBinding((LinearLayout) rootView, appTopBar, wheelView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
