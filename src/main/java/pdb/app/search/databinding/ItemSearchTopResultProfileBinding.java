/*
 * Binds a top result profile item whose layout root is a ConstraintLayout. No child views are
 * looked up, so the holder carries only the root that getRoot returns.
 */
package pdb.app.search.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import pdb.app.search.R;

public final class ItemSearchTopResultProfileBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  public ItemSearchTopResultProfileBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSearchTopResultProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSearchTopResultProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params, and attaching is done by hand. attachToParent true
    // therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.item_search_top_result_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSearchTopResultProfileBinding bind(@NonNull View rootView) {
    // Casting null would succeed silently, so this check is what stops a holder being built with a
    // null root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the root is not a ConstraintLayout.
    return new ItemSearchTopResultProfileBinding((ConstraintLayout) rootView);
  }
}
