/*
 * Wraps the ConstraintLayout root of merge_lottie_bottom_nav_bar behind the ViewBinding interface
 * and exposes no child views.
 */
package pdb.app.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import pdb.app.base.R;

public final class MergeLottieBottomNavBarBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  public MergeLottieBottomNavBarBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MergeLottieBottomNavBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MergeLottieBottomNavBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToParent false so the ConstraintLayout root is returned. When attaching
    // is requested, the root is added to parent afterwards, and parent must then be non-null.
    View root = inflater.inflate(R.layout.merge_lottie_bottom_nav_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MergeLottieBottomNavBarBinding bind(@NonNull View rootView) {
    // Null is rejected before the cast, since casting null would succeed and produce a binding
    // with a null root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new MergeLottieBottomNavBarBinding((ConstraintLayout) rootView);
  }
}
