/*
 * Binds the user moments tab layout, whose root view is itself the RecyclerView. bind does no
 * child lookup and raises no missing-view error. It only checks for null and casts the root.
 */
package pdb.app.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import pdb.app.user.R;

public final class FragmentUserMomentsTabBinding implements ViewBinding {
  @NonNull
  public final RecyclerView rootView;

  /**
   * list and rootView hold the same RecyclerView object, because bind passes the one root view for
   * both.
   */
  @NonNull
  public final RecyclerView list;

  public FragmentUserMomentsTabBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView list) {
    this.rootView = rootView;
    this.list = list;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUserMomentsTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUserMomentsTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_user_moments_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUserMomentsTabBinding bind(@NonNull View rootView) {
    // The explicit check throws a NullPointerException naming rootView before the cast is
    // attempted.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the inflated root is not a RecyclerView.
    RecyclerView list = (RecyclerView) rootView;

    return new FragmentUserMomentsTabBinding((RecyclerView) rootView, list);
  }
}
