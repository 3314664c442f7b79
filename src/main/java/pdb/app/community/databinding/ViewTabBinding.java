/*
 * Wraps the view_tab layout, whose root is itself the DividerTabLayout, so rootView and tabLayout
 * refer to the same object. inflate builds the view and hands it to bind, which does no child
 * lookup: it only checks for null and casts.
 */
package pdb.app.community.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import pdb.app.base.wigets.DividerTabLayout;
import pdb.app.community.R;

public final class ViewTabBinding implements ViewBinding {
  @NonNull
  public final DividerTabLayout rootView;

  @NonNull
  public final DividerTabLayout tabLayout;

  public ViewTabBinding(@NonNull DividerTabLayout rootView, @NonNull DividerTabLayout tabLayout) {
    this.rootView = rootView;
    this.tabLayout = tabLayout;
  }

  @Override
  @NonNull
  public DividerTabLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTabBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTabBinding bind(@NonNull View rootView) {
    // The explicit check is needed because the @NonNull annotation is not enforced at run time.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the view passed in is not a DividerTabLayout.
    DividerTabLayout tabLayout = (DividerTabLayout) rootView;

    return new ViewTabBinding((DividerTabLayout) rootView, tabLayout);
  }
}
