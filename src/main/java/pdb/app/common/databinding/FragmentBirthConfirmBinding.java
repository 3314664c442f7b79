/*
 * Typed holder for the fragment_birth_confirm layout: a LinearLayout root with a top bar and a
 * Wheel3DView. inflate creates the views and passes the root to bind, which finds both children by
 * id and throws a NullPointerException naming the first resource it cannot find.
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

import pdb.app.base.wigets.AppTopBar;
import pdb.app.base.wigets.wheelview.Wheel3DView;
import pdb.app.common.R;
import pdb.app.common.R;

public final class FragmentBirthConfirmBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppTopBar appTopBar;

  @NonNull
  public final Wheel3DView birthWheel;

  public FragmentBirthConfirmBinding(@NonNull LinearLayout rootView,
      @NonNull AppTopBar appTopBar, @NonNull Wheel3DView birthWheel) {
    this.rootView = rootView;
    this.appTopBar = appTopBar;
    this.birthWheel = birthWheel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBirthConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBirthConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so the returned view is the layout root, then adds it to the parent only
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_birth_confirm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBirthConfirmBinding bind(@NonNull View rootView) {
    int id;
    // appTopBar is checked before birthWheel; if both are missing, the message names appTopBar,
    // because the block exits at the first null.
    missingId: {
      id = R.id.appTopBar;
      AppTopBar appTopBar = ViewBindings.findChildViewById(rootView, id);
      if (appTopBar == null) {
        break missingId;
      }

      id = R.id.birthWheel;
      Wheel3DView birthWheel = ViewBindings.findChildViewById(rootView, id);
      if (birthWheel == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException after both lookups
      // succeed.
      return new FragmentBirthConfirmBinding((LinearLayout) rootView, appTopBar, birthWheel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
